/*
 * A work item for one CallHeadView, chosen by the code given at construction; every code other
 * than 0 takes the duration-counter path.
 */
package unnamed;

import android.view.View;

/**
 * Updates the avatar (type 0) or the call duration shown on the Call Head View.
 */
public final class ViewUpdateRunnable implements Runnable
{
  public final int type;
  public final CallHeadView mTarget;

  public ViewUpdateRunnable(final CallHeadView target, final int code)
  {
    this.type = code;
    mTarget = target;
  }

  @Override
  public final void run()
  {
    switch(type){
      case 0:

        mTarget.updateAvatar();
        return;
      default:

        // The counter is touched only while the view is visible, attached and has a counter view,
        // and with no current call nothing changes.
        if(mTarget.isVisibleAttached() && mTarget.countView != null){

          CallBase call = CallUtils.getCurrentCall();
          if(call != null){

            // The formatted duration is shown only for a video call that is not actionable.
            // Otherwise the counter becomes invisible but keeps its space, while the second view
            // is set to GONE and removed from layout.
            if(call.isVideo() && !call.isActionable()){
              mTarget.countView.setVisibility(View.VISIBLE);
              mTarget.findViewById(2131362464).setVisibility(View.VISIBLE);
              String time = DateTimeUtils.formatDuration(UiHelper.getCallStateCode(call));
              mTarget.countView.setText(time);
            }else {
              mTarget.countView.setVisibility(View.INVISIBLE);
              mTarget.findViewById(2131362464).setVisibility(View.GONE);
            }
          }
        }
        break;
    }

  }
}
