/*
 * Delivers an activity result to a SightBaseActivity.ResultCallback chosen at construction, with
 * the delivery rule set by kind. The callback only ever receives the result's data intent, never
 * the result code. In kind 0 that intent can be null. Every other kind delivers only a non-null
 * intent.
 */
package app.listeners;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.quanefen.sight.view.AddressBookActivity;
import com.quanefen.sight.view.SightBaseActivity;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {

    // Kind 0 forwards any result's data; other kinds forward only RESULT_OK results with data.
    public final int kind;
    public final SightBaseActivity.ResultCallback index;

    public ActivityResultHandler(SightBaseActivity.ResultCallback cb, int kind) {
        this.kind = kind;
        this.index = cb;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 0:
                int defaultCode = AddressBookActivity.DEFAULT_CODE;
                // A missing callback ends the call before the result is read.
                if (index == null) return;
                Intent data = ((ActivityResult) result).getData();
                SightBaseActivity.ResultCallback cb = index;
                cb.onResult(data);
                return;
            default:
                int resultCode = ((ActivityResult) result).getResultCode();
                // -1 is Activity.RESULT_OK, so cancelled results (0) and custom codes stop here.
                if (resultCode != -1) return;
                if (((ActivityResult) result).getData() == null) return;
                cb = index;
                cb.onResult(((ActivityResult) result).getData());
                return;
        }
    }
}
