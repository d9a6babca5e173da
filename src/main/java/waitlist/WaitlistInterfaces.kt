package waitlist

/** Interfaces of a waitlist feature; only passed to parameter checks. */
interface WaitlistInterfaces
