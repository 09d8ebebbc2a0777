/*
 * Names four size levels for a file, from empty to too big.
 */
package sg.caltevia.tpg4gvoice.filetransfer;

public enum FileSizeState {
    EMPTY,
    ALLOWED,
    BIG,
    TOO_BIG
}
