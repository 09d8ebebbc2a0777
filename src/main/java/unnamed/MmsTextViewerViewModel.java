package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.Unit;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * ViewModel for viewing MMS text content.
 */
public final class MmsTextViewerViewModel extends LongTextViewerViewModel {

    @androidx.annotation.NonNull
    public final String logTag = "MmsTextViewerViewModel";

    @androidx.annotation.NonNull
    public final String title = "MMS content";

    public final int maxDisplayLength = 300;

    @androidx.annotation.NonNull
    public String loadedContent = "";

    @androidx.annotation.NonNull
    public final MutableLiveData<String> contentLiveData = new MutableLiveData<>();

    @Override
    public void onCleared() {
        super.onCleared();

        // The tag is "MmsTextViewerViewModel.loadMmsFileContent". It must match the tag the load
        // task was submitted with, or the cancel does nothing.
        ThreadManager.getBackgroundExecutor().cancelTasksById(logTag + ".loadMmsFileContent");
    }

    /**
     * Reads the MMS text part stored at filePath in the background: its transfer encoding
     * ("base64", "quoted-printable", else none) is undone, and the bytes are read in charset
     * (UTF-8 when empty or unknown). The subject goes to the toolbar, the text to the rows.
     */
    public void loadMmsFileContent(@androidx.annotation.NonNull String subject, @androidx.annotation.NonNull String filePath,
                                   @androidx.annotation.NonNull String charset, @androidx.annotation.NonNull String encoding,
                                   @androidx.annotation.NonNull String searchCriteria, int color,
                                   @androidx.annotation.Nullable ChatTextCallback textCallback) {
        TaskLauncherKt.launchTask(logTag + ".loadMmsFileContent", () -> {
            String text = "";
            try {
                byte[] data = Files.readAllBytes(new File(filePath).toPath());
                if ("base64".equalsIgnoreCase(encoding.trim())) {
                    data = Base64Util.decodeBase64(data);
                } else if ("quoted-printable".equalsIgnoreCase(encoding.trim())) {
                    data = QuotedPrintableUtil.decodeQuotedPrintable(data);
                }
                Charset textCharset = StandardCharsets.UTF_8;
                if (!TextUtils.isEmpty(charset) && Charset.isSupported(charset)) {
                    textCharset = Charset.forName(charset);
                }
                text = new String(data, textCharset);
            } catch (IOException | IllegalArgumentException e) {
                UiLog.error(logTag, "loadMmsFileContent", "Unable to read " + filePath + ": " + e.getMessage());
            }
            loadedContent = text;
            contentLiveData.postValue(subject);
            loadContent("", "", text, searchCriteria, color, 2, textCallback);
            return Unit.INSTANCE;
        });
    }

    /**
     * @return 0 when the loaded text was copied, -1 when the copy failed, 1 when there is no text
     */
    public int copyMessageContentToClipBoard(@androidx.annotation.NonNull Context context) {
        if (TextUtils.isEmpty(loadedContent)) {
            return 1;
        }
        try {
            AppUtils.copyToClipboard(context, title, loadedContent);
            return 0;
        } catch (RuntimeException e) {
            UiLog.warn(logTag, "copyMessageContentToClipBoard", "Copy failed: " + e.getMessage());
            return -1;
        }
    }
}
