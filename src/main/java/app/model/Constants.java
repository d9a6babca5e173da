/*
 * Declares no members beyond those it inherits from TextBase.
 */
package app.model;

public final class Constants extends TextBase {
}
