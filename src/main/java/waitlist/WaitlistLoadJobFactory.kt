package waitlist

/** Makes the jobs that load a waitlist; only passed to parameter checks. */
interface WaitlistLoadJobFactory
