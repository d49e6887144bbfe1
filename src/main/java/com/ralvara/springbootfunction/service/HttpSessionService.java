/*
 * Keeps each login of this process in a static map from token to user id, the HTTP session at
 * login, and that user's role names and permissions. createTokenAndUser adds an entry. A request's
 * token comes from the authorization header, or from the session attribute of the same name when
 * the header is missing or empty. Logging out removes entries and invalidates their stored
 * sessions, either for the current token or for every token of a user, and refreshUerId reloads a
 * user's roles and permissions into each of that user's entries.
 */
package com.ralvara.springbootfunction.service;

import com.ralvara.springbootbase.entity.User;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 在线登录会话：token 对应的用户、登录时的会话、角色与权限，保存在内存中
 */
@Service
public class HttpSessionService {

    /** 进程内所有在线登录，BaseCheck 的静态校验也读这里 */
    private static final Map<String, LoginSession> loginSessions = new ConcurrentHashMap<>();

    @Resource
    private RoleService roleService;
    @Resource
    private PermissionService permissionService;

    /**
     * One login; userId and session are fixed, while roleNames and permissions are volatile
     * because refreshUerId replaces them while other threads may read them.
     */
    private static class LoginSession {
        private final String userId;
        private final HttpSession session;
        private volatile List<String> roleNames;
        private volatile List<String> permissions;

        LoginSession(String userId, HttpSession session, List<String> roleNames, List<String> permissions) {
            this.userId = userId;
            this.session = session;
            this.roleNames = roleNames;
            this.permissions = permissions;
        }
    }

    /**
     * 创建token并保存登录用户
     */
    public String createTokenAndUser(User user, List<String> roleNames, List<String> permissions) {
        // A random UUID without dashes gives a 32-character hex token.
        String token = UUID.randomUUID().toString().replace("-", "");
        // getSession() creates a session if the request has none, so every login is tied to a
        // session that abort can later invalidate.
        loginSessions.put(token, new LoginSession(user.getId(), currentRequest().getSession(), roleNames, permissions));
        return token;
    }

    /**
     * token 对应的用户id，无效时为 null
     */
    public String getUserIdByRequest(HttpServletRequest request) {
        String token = getToken(request);
        // An unknown or removed token gives null, the same as no token.
        LoginSession loginSession = token == null ? null : loginSessions.get(token);
        return loginSession == null ? null : loginSession.userId;
    }

    public String getCurrentUserId() {
        return getUserIdByRequest(currentRequest());
    }

    /**
     * 退出当前请求的登录
     */
    public void abortUserByToken() {
        // Only the current token is removed; the user's other logins remain.
        String token = getToken(currentRequest());
        if (token != null) {
            abort(token);
        }
    }

    public void abortUserById(String userId) {
        // ConcurrentHashMap allows removal while forEach runs, so abort can drop each matching
        // token during the scan.
        loginSessions.forEach((token, loginSession) -> {
            // equals is called on the stored id, so a null argument matches nothing.
            if (loginSession.userId.equals(userId)) {
                abort(token);
            }
        });
    }

    public void abortUserByUserIds(List<String> userIds) {
        // Each id scans the whole map, so n ids cost n passes.
        userIds.forEach(this::abortUserById);
    }

    /**
     * 退出当前用户的所有登录
     */
    public void abortAllUserByToken() {
        // With no valid token nothing happens.
        String userId = getCurrentUserId();
        if (userId != null) {
            abortUserById(userId);
        }
    }

    /**
     * 重新加载用户在线登录的角色与权限
     */
    public void refreshUerId(String userId) {
        // Both lists are loaded even when the user has no logins, and the same list instances are
        // shared by all of the user's entries; a user with no roles gets empty lists.
        List<String> roleNames = roleService.getRoleNames(userId);
        List<String> permissions = permissionService.getPermissionsByUserId(userId);
        loginSessions.values().stream().filter(loginSession -> loginSession.userId.equals(userId))
                .forEach(loginSession -> {
                    loginSession.roleNames = roleNames;
                    loginSession.permissions = permissions;
                });
    }

    private void abort(String token) {
        // remove hands the entry to only one caller, so each stored session is invalidated at most
        // once per token.
        LoginSession loginSession = loginSessions.remove(token);
        if (loginSession != null) {
            try {
                // invalidate throws IllegalStateException when the session is already invalid, for
                // example when another token sharing the session was aborted first.
                loginSession.session.invalidate();
            } catch (IllegalStateException e) {
                // 会话已失效
            }
        }
    }

    private String getToken(HttpServletRequest request) {
        // The header wins; the session attribute is only a fallback.
        String token = request.getHeader("authorization");
        if (StringUtils.hasLength(token)) {
            return token;
        }
        // getSession(false) keeps a token lookup from creating a session.
        HttpSession session = request.getSession(false);
        return session == null ? null : (String) session.getAttribute("authorization");
    }

    private HttpServletRequest currentRequest() {
        // currentRequestAttributes throws IllegalStateException on a thread with no bound request,
        // so each method that calls this needs an active request.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }
}
