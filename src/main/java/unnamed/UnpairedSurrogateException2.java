/*
 * Index 3 and end 10 give the message "Unpaired surrogate at index 3 of 10".
 */
package unnamed;

/**
 * 检测到格式错误的UTF-16代码点序列时引发的异常。
 */
public final class UnpairedSurrogateException2 extends IllegalArgumentException {
    public UnpairedSurrogateException2(int index, int endIndex) {
        super("Unpaired surrogate at index " + index + " of " + endIndex);
    }
}
