package waitlist

/** A message port service; only passed to parameter checks. */
interface MessagePortService
