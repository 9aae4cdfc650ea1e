package unnamed;

/**
 * An upload that can carry the account's login and password.
 */
interface ActionInput {
    void setDefaultUrl(String login);

    void setAlternateUrl(String password);
}
