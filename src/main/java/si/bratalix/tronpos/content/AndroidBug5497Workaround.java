package si.bratalix.tronpos.content;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen activity does not resize for the soft keyboard (Android issue 5497). This shrinks
 * the content view to the visible part of the window while the keyboard is shown.
 */
public class AndroidBug5497Workaround {

    private View childOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        if (childOfContent == null)
            return;
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        childOfContent.getLocationOnScreen(location);
        int usableHeightNow = r.bottom - location[1];
        if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious)
            return;
        int heightWithoutKeyboard = childOfContent.getRootView().getHeight();
        // more than a quarter of the screen hidden: the keyboard is up
        if (heightWithoutKeyboard - r.bottom > heightWithoutKeyboard / 4)
            frameLayoutParams.height = usableHeightNow;
        else
            frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
