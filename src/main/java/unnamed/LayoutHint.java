package unnamed;

/**
 * A share target; see ActionModel.
 */
interface LayoutHint extends ActionModel {
}
