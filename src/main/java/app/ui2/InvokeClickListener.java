/*
 * Click handler that runs a stored zero-argument function when tapped and skips it while it is
 * null. Every kind value, 0, 1 or any other, takes the same path, so kind does not change the
 * outcome.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class InvokeClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 callback;

    public InvokeClickListener(Function0 zeroArgFunction, int kind) {
        this.kind = kind;
        this.callback = zeroArgFunction;
    }

    @Override
    public final void onClick(View view) {
        Function0 callback = this.callback;
        switch (this.kind) {
            case 0:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            case 1:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            default:
                if (callback != null) {
                    callback.invoke();
                }
                return;
        }
    }
}
