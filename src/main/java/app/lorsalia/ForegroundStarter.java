/*
 * Starts constraint tracking for one work spec when run. It fetches the spec for workSpecId
 * through processor.a.f.c and acts only if the spec exists and hasConstraints returns true.
 */
package app.lorsalia;

import constraints.ConstraintTracking;

import helpers.CursorUtil;

import jobs.CancellableTask;

import workmodel.WorkSpec;

public final class ForegroundStarter implements Runnable {
    public final androidx.work.impl.foreground.a_2 processor;
    public final String workSpecId;

    public ForegroundStarter(androidx.work.impl.foreground.a_2 processor2, String workSpecId2) {
        this.processor = processor2;
        this.workSpecId = workSpecId2;
    }

    @Override
    public final void run() {
        WorkSpec workSpec = this.processor.a.f.c(this.workSpecId);
        if (workSpec != null) {
            boolean enabled = workSpec.hasConstraints();
            if (enabled) {
                // Under the processor's c lock the spec goes into f and the job from
                // ConstraintTracking.startTracking into o, both under the same getWorkSpecKey key,
                // so code holding that lock sees both entries together.
                synchronized (this.processor.c) {
                    this.processor.f.put(CursorUtil.getWorkSpecKey(workSpec), workSpec);
                    androidx.work.impl.foreground.a_2 dispatcher = this.processor;
                    CancellableTask job = ConstraintTracking.startTracking(dispatcher.q, workSpec, dispatcher.b.a(), this.processor);
                    this.processor.o.put(CursorUtil.getWorkSpecKey(workSpec), job);
                }
            }
        }
    }
}
