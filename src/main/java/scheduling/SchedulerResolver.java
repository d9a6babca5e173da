package scheduling;

import db.SchedulerCallable;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

//스케줄러 콜러블을 호출해 스케줄러를 얻음
//스케줄러 콜러블 call() -> null이면 NPE -> 에러 발생하면 propagate()
public final class SchedulerResolver {
    public static Scheduler callSchedulerCallable(SchedulerCallable schedulerCallable) {
        try {
            Scheduler call = schedulerCallable.call();
            if (call != null) {
                return call;
            }
            // Thrown inside the try, so it also passes through propagate, which rethrows
            // RuntimeExceptions unchanged and wraps checked ones.
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            //예외처리 전파하여 throw
            throw Exceptions.propagate(th);
        }
    }
}
