package app.login;

/**
 * The inviter that share links carry: the logged-in user's id, set by UserSession (which keeps the
 * same value as UserSession.InviteParams.invitBy).
 */
public class InviteParams {

    public static final InviteParams current = new InviteParams();

    public String inviteBy;
}
