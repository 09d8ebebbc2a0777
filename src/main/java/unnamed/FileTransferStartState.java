/*
 * Carries the parameters for starting a file transfer: recipients, resources, slot, technology,
 * output type, size category, prompt flag and extra text. Callers set Builder's public fields and
 * call build, which derives a key from the recipient list and copies every builder field onto a
 * new state. The state itself only exposes these values, reports item type 0, uses extraInfo as
 * its label and counts as valid only when it has resources to send.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Operational state for file transfers.
 *
 */
public class FileTransferStartState extends BaseItem<ChatViewCallbacks> {
  public boolean shouldPromptUser;
  public String extraInfo;
  public int chatType;
  /**
   * Not set by the constructor; Builder.build assigns it, so a state made with the constructor
   * alone has it null until assigned.
   */
  @NonNull
  public List<URI> recipientUris;
  public int predefinedSlotId;
  public int predefinedTech;
  @NonNull
  public List<ValueHolder2> baseResources;
  public int outputDataType;
  public SizedTransformation.SizeCategory predefinedSize;

  /**
   * Main constructor for {@link FileTransferStartState} builder.
   *
   * @param fileProcessType Segment type.
   * @param operationKey    Operation key.
   * @param sessionKey      Participant/Session key.
   */
  public FileTransferStartState(final int fileProcessType, @NonNull final String operationKey,
                                @NonNull final String sessionKey) {
    super(fileProcessType, operationKey, sessionKey);
    // These defaults apply to states made without the builder; build overwrites both with the
    // builder's values.
    shouldPromptUser = true;
    // Starting from an empty string lets getLabel return "" rather than null when no extra info
    // was given.
    extraInfo = "";
  }

  @Override
  @NonNull
  public String getLabel() {
    return extraInfo;
  }

  @NonNull
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("FTStartOperationState{");
    sb.append("mFileProcessType=").append(type);
    sb.append(", mOperationKey='").append(title).append('\'');
    sb.append(", mChatType=").append(chatType);
    sb.append(", mPredefinedSlotId=").append(predefinedSlotId);
    sb.append(", mPredefinedTech=").append(predefinedTech);
    sb.append(", mRecipientUris=").append(recipientUris);
    sb.append(", mBaseResources=").append(baseResources);
    sb.append(", mOutputDataType=").append(outputDataType);
    sb.append(", mPredefinedSize=").append(predefinedSize);
    sb.append(", mShouldPromptUser=").append(shouldPromptUser);
    sb.append(", mExtraInfo=").append(extraInfo);
    sb.append('}');
    return sb.toString();
  }

  @Override
  public int getItemType() {
    return 0;
  }

  /**
   * A start state is valid when it has resources to send, which its handler requires.
   */
  public boolean isValid() {
    // Builder starts baseResources as an empty list, so a state built without adding resources is
    // invalid.
    return !CollectionUtils2.isEmptyCollection(baseResources);
  }

  /**
   * Builder for {@link FileTransferStartState}.
   *
   */
  public static class Builder {
    /**
     * Callers assign these public fields directly before build; a field left untouched keeps the
     * default shown here in the built state.
     */
    public int fileProcessType;
    /**
     * Despite its name, build copies this value into the state's chatType.
     */
    public int operationKey;
    /**
     * build hands this same list object to the state without copying, so later changes through the
     * builder's list also change the state.
     */
    public List<URI> recipientUris = new ArrayList<>();
    public int predefinedSlotId = -1;
    public int predefinedTech = 0;
    public List<ValueHolder2> baseResources = new ArrayList<>();
    public int outputDataType = 7;
    public boolean shouldPromptUser = true;
    public SizedTransformation.SizeCategory predefinedSize = null;
    public String extraInfo = "";

    /**
     * Main builder.
     *
     * @param fileProcessType Segment type.
     * @param operationKey    Chat type.
     */
    public Builder(int fileProcessType, int operationKey) {
      this.fileProcessType = fileProcessType;
      this.operationKey = operationKey;
    }

    /**
     * Build {@link FileTransferStartState} with recipient uris.
     */
    public FileTransferStartState build() {
      List<URI> recipientUrisList = recipientUris;
      // Operation key from the single recipient, if there is exactly one.
      String sessionKey = (!CollectionUtils2.isEmptyCollection(recipientUrisList)
                              && recipientUrisList.size() <= 1) ?
              FileTransferUtils.getUriHash(recipientUrisList.get(0)) : "";

      // The derived key goes in as the constructor's second argument and extraInfo as its third.
      final FileTransferStartState fileTransferStartState =
              new FileTransferStartState(fileProcessType, sessionKey, extraInfo);
      fileTransferStartState.chatType = operationKey;
      // Set recipientUris.
      fileTransferStartState.recipientUris = recipientUris;
      fileTransferStartState.predefinedSlotId = predefinedSlotId;
      fileTransferStartState.predefinedTech = predefinedTech;
      fileTransferStartState.baseResources = baseResources;
      fileTransferStartState.outputDataType = outputDataType;
      fileTransferStartState.predefinedSize = predefinedSize;
      fileTransferStartState.shouldPromptUser = shouldPromptUser;
      fileTransferStartState.extraInfo = extraInfo;
      return fileTransferStartState;
    }
  }
}
