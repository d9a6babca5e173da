package dialog

import app.model3.SimpleKey

/**
 * One row of the market category picker; a null category is a row that selects nothing.
 */
class CategoryRow(val category: SimpleKey?)
