// Stand-in for the support library's FloatingActionButton (com.android.support:design is served
// nowhere here): a plain ImageButton; the app only declares fields of this type.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Unlike the support library class, this has no show() or hide().
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
