package app.model

import java.io.Serializable

/**
 * Reply to the boot (startup) request; success alone triggers a reload.
 */
class BootResponse : Serializable
