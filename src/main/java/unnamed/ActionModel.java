package unnamed;

/**
 * Where a share action sends the picture; the values are the ShareTarget constants.
 */
interface ActionModel {
}
