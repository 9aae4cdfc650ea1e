package unnamed;

/**
 * An upload that can carry the account's login and password.
 */
interface ActionInput {
    void setLogin(String login);

    void setPassword(String password);
}
