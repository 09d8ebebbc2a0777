/*
 * Empty type through which ContentShareManager.getInstance exposes its single instance.
 */
package sg.caltevia.tpg4gvoice.contentshare;

public interface ContentShareMarker {

}
