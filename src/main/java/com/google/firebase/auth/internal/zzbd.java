/*
 * Listener that, once a task yields a URI, opens it from a GenericIdpActivity. If no activity
 * resolves the DA.na intent, it delegates to zzacl.zzb with the activity and application id.
 * Otherwise it checks for a Custom Tabs service. Without one it starts a plain intent for the URI;
 * with one it builds a custom tab intent and passes it to ContextColors.startActivity.
 */
package com.google.firebase.auth.internal;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.internal.firebase_auth_api.zzacl;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.quanefen.sight.common.util.ContextColors;

import java.util.List;

import util001.framework.init.DA;

public final class zzbd implements OnCompleteListener<Uri> {
    private GenericIdpActivity zza;
    /**
     * Sent as the browser application-id extra, and passed on in the fallback path.
     */
    private String zzb;

    public zzbd(GenericIdpActivity activity, String applicationId) {
        this.zza = activity;
        this.zzb = applicationId;
    }

    @Override
    public final void onComplete(Task<Uri> uriTask) {
        GenericIdpActivity activity = this.zza;
        String applicationId = this.zzb;
        Intent intent = new Intent(DA.na);
        ResolveInfo resolveInfo =
                activity.getPackageManager().resolveActivity(intent, 0);
        // Only presence is tested: any non-null match takes the browser branch.
        boolean hasNonResolverActivityHandler = resolveInfo != null;
        if (hasNonResolverActivityHandler) {
            List<ResolveInfo> handlingServices =
                    activity.getPackageManager()
                            .queryIntentServices(
                                    new Intent("android.support.customtabs.action.CustomTabsService"), /* flags= */ 0);
            // A null list and an empty list are both treated as no Custom Tabs service.
            boolean hasCustomTabsHandler = handlingServices != null && !handlingServices.isEmpty();
            if (!hasCustomTabsHandler) {
               Intent customIntent = new Intent(DA.na, uriTask.getResult());
                customIntent.putExtra("com.android.browser.application_id", applicationId);
                // NO_HISTORY keeps the opened activity off the back stack once the user leaves it;
                // NEW_TASK starts it in its own task.
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(customIntent);
            } else {
                // A custom tabs service is available: launch as a custom tab.
                Intent requestIntent = new Intent(DA.na);
                // requestIntent was just created, so this check always passes and a session extra
                // with a null binder is added.
                if (!requestIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", /* binder= */ null);
                    requestIntent.putExtras(bundle);
                }
                requestIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                requestIntent.putExtras(new Bundle());
                requestIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                requestIntent.setData(uriTask.getResult());
                ContextColors.startActivity(activity, requestIntent, /* options= */ null);
            }
            // Returning here leaves the fallback below only for the case where nothing resolved.
            return;
        }
        zzacl.zzb(activity, applicationId);
    }

}
