package unnamed;

/**
 * The painting of the e-mail share action; see ActionContext.
 */
interface ButtonIcon extends ActionContext {
}
