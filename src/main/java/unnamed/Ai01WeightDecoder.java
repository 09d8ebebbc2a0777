/*
 * Maps a weight to one of two bracketed codes: below 10000 it writes (3202) and keeps the value,
 * otherwise (3203) and subtracts 10000, so 10250 becomes 250.
 */
package unnamed;

public final class Ai01WeightDecoder extends Ai01Decoder {

    public Ai01WeightDecoder(BitArray information) {
        super(information);
    }

    @Override
    public void addWeightCode(StringBuilder buf, int weight) {
        if (weight < 10000) {
            buf.append("(3202)");
        } else {
            buf.append("(3203)");
        }
    }

    @Override
    public int checkWeight(int weight) {
        if (weight < 10000) {
            return weight;
        }
        return weight - 10000;
    }

}
