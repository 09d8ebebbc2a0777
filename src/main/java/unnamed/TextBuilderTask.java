/*
 * A request that decodes from the BitArray given to its base class: a fresh StringBuilder and the
 * value 5 go to the inherited helper's decode, and its string is returned.
 */
package unnamed;

public final class TextBuilderTask extends BaseRequest {
    public TextBuilderTask(BitArray bitArray) {
        super(bitArray);
    }

    @Override
    public String execute() throws NotFoundException, CachedException {
        StringBuilder sb = new StringBuilder();
        return this.helper.decode(sb, 5);
    }
}
