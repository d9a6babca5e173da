/*
 * Adds no members, so any FooterView is an ActionView with all its defaults.
 */
package app.sight.repository

interface FooterView : ActionView
