package unnamed;

/**
 * A share target; see ActionModel.
 */
interface RequestHandler extends ActionModel {
}
