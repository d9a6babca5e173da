package app.adapter

/**
 * Declares no members, so it has exactly ListRowListener's contract.
 */
interface SelectionCallback : ListRowListener
