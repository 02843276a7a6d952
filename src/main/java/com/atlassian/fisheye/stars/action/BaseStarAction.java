package com.atlassian.fisheye.stars.action;

import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.fisheye.stars.StarManager;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * An AJAX action on the stars of the signed-in user: the work runs in a transaction and its value
 * is kept for the view as {@link #getResult()}.
 */
public abstract class BaseStarAction<T> extends ActionSupport {
    @Autowired
    private StarManager starManager;
    @Autowired
    private UserManager userManager;
    @Autowired
    private TxTemplate txTemplate;

    private T result;

    /** The work of the action, for the signed-in user. */
    public abstract T executeWithUser(UserLogin user) throws Exception;

    @Override
    public String execute() throws Exception {
        // Without a signed-in user no transaction is started.
        final UserLogin user = userManager.getCurrentUser(ServletActionContext.getRequest());
        if (user == null) {
            addActionError("You must be logged in to change your favourites");
            return ERROR;
        }
        try {
            // result is set only when the work succeeds; after an error it keeps its earlier
            // value.
            result = txTemplate.execute(status -> {
                try {
                    return executeWithUser(user);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (IllegalArgumentException e) {
            // the star manager's refusal, as of a star that is another user's
            addActionError(e.getMessage());
            return ERROR;
        }
        return SUCCESS;
    }

    public T getResult() {
        return result;
    }

    /**
     * For subclasses, which do their work through the star manager.
     */
    public StarManager getStarManager() {
        return starManager;
    }
}
