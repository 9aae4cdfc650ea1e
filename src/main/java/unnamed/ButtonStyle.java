package unnamed;

/**
 * The painting of the upload share actions; see ActionContext.
 */
interface ButtonStyle extends ActionContext {
}
