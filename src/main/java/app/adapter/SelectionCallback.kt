package app.adapter

/**
 * Declares no members, so it has exactly ChatMessageAdapter.ChatRowListener's contract.
 */
interface SelectionCallback : ChatMessageAdapter.ChatRowListener
