package app.schedule

/** An action a view hands to its dialog, run when the dialog's button is pressed. */
interface CallbackTask : () -> Unit
