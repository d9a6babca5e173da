package app.schedule

import app.model.RetainerModels

/** Told once the fetched retainer list has been stored; the list is null when none came. */
interface MergeCallback : (RetainerModels?) -> Unit
