/*
 * Declares nothing new, so a HeaderView is simply an ActionView under another name.
 */
package app.sight.repository

interface HeaderView : ActionView
