/*
 * Stand-in for the app server's account requests (message/MessageRequests): registration
 * (msg_newuser), email and club sign-in (msg_userloginsta, usertype 2 or 33), sign-out, profile
 * and photo queries (msg_queryuser, msg_queryuser_np), profile edit (msg_edituser), password
 * change and reset (msg_passchange, msg_resetpass), clubs (msg_clubinfo_all), tool parameters
 * (msg_tool_value), the version check (msg_version) and the front/back switch (msg_fbswitch).
 * Result codes are the ones the app's callers check (view/RegisterHandler, UserLoginHandler,
 * PasswordMessageHandler).
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class Accounts {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** The mobile numbers the app's sign-up takes in its email field (view/UserRegisterFragmentView). */
    private static final Pattern PHONE = Pattern.compile("((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}");

    private Accounts() {
    }

    static boolean passwordLengthOk(String p) {
        return p != null && p.length() >= 6 && p.length() <= 16;
    }

    /** msg_newuser: 3 name empty, 5 email empty, 7 neither email nor phone format, 4 password length, 12 photo, 8 email taken. */
    static Reply register(State s, Req r) {
        String name = r.get("name").trim(), email = r.get("email").trim();
        String password = r.plain("password", Des.FIELDS);
        byte[] photo = r.file("photo");
        String code = name.isEmpty() ? "3" : email.isEmpty() ? "5"
                : !EMAIL.matcher(email).matches() && !PHONE.matcher(email).matches() ? "7"
                : !passwordLengthOk(password) ? "4" : photo == null ? "12" : s.userByEmail(email) != null ? "8" : null;
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        State.User u = s.newUser();
        u.name = name;
        u.email = email;
        u.password = password;
        u.usertype = r.has("usertype") ? r.get("usertype") : "2";
        u.token = r.plain("token", Des.FIELDS);
        u.language = r.get("language");
        u.photo = photo;
        u.photothumb = r.file("photothumb");
        return signedIn(s, r, u);
    }

    /** msg_userloginsta: by email (usertype 2) or as a club member (usertype 33). 4 password length, 2 refused. */
    static Reply login(State s, Req r) {
        String password = r.plain("password", Des.FIELDS);
        if (!passwordLengthOk(password)) {
            return Reply.xml(r.message(), "4").done();
        }
        State.User u;
        if ("33".equals(r.get("usertype"))) {
            u = clubMember(s, r, password);
        } else {
            u = s.userByEmail(r.get("email").trim());
            if (u != null && !u.password.equals(password)) {
                u = null;
            }
        }
        if (u == null) {
            return Reply.xml(r.message(), "2").done();
        }
        u.token = r.plain("token", Des.FIELDS);
        if (r.has("language")) {
            u.language = r.get("language");
        }
        return signedIn(s, r, u);
    }

    /** A club member signs in with the club's member id; the first sign-in makes the account. */
    private static State.User clubMember(State s, Req r, String password) {
        String clubId = r.get("extradata1"), memberId = r.get("thirdpartyid").trim();
        if (!s.clubs.containsKey(clubId) || memberId.isEmpty()) {
            return null;
        }
        for (State.User u : s.users.values()) {
            if ("33".equals(u.usertype) && clubId.equals(u.clubid) && memberId.equals(u.thirdpartyid)) {
                return u.password.equals(password) ? u : null;
            }
        }
        State.User u = s.newUser();
        u.usertype = "33";
        u.name = memberId;
        u.password = password;
        u.clubid = clubId;
        u.thirdpartyid = memberId;
        u.signinidtype = r.get("signinidtype");
        u.extradata2 = r.get("extradata2");
        return u;
    }

    private static Reply signedIn(State s, Req r, State.User u) {
        String sid = s.openSession(u);
        Reply.Xml x = Reply.xml(r.message(), "1").put("userid", u.id).put("sessionid", sid);
        return x.putAll(profile(u)).done();
    }

    static Map<String, String> profile(State.User u) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("usertype", u.usertype);
        m.put("gender", u.gender);
        m.put("allowsearch", u.allowsearch);
        m.put("certifiedleader", u.certifiedleader);
        m.put("edittime", u.edittime);
        if ("33".equals(u.usertype)) {
            m.put("thirdpartyid", u.thirdpartyid);
            m.put("signinidtype", u.signinidtype);
            m.put("extradata1", u.clubid);
            m.put("extradata2", u.extradata2);
        }
        return m;
    }

    /** msg_userlogoutsta: ends this session. */
    static Reply logout(State s, Req r) {
        s.sessions.remove(r.get("sessionid"));
        return Reply.xml(r.message(), "1").done();
    }

    /** msg_queryuser: photo "0" the profile, "1" the photo, "2"/"3" the small photo. */
    static Reply queryUser(State s, Req r) {
        State.User u = r.user;
        String photo = r.get("photo");
        if (!"0".equals(photo) && !photo.isEmpty()) {
            return photo(r, u, photo);
        }
        return Reply.xml(r.message(), "1").put("userid", u.id).put("sessionid", r.get("sessionid"))
                .putAll(profile(u)).done();
    }

    /** msg_queryuser_np: another user's name and flags, or photo "1"/"2" an image. */
    static Reply queryOtherUser(State s, Req r) {
        State.User u = s.users.get(r.get("puserid"));
        if (u == null) {
            return Reply.xml(r.message(), "2").done();
        }
        String photo = r.get("photo");
        if (!"0".equals(photo) && !photo.isEmpty()) {
            return photo(r, u, photo);
        }
        return Reply.xml(r.message(), "1").put("userid", u.id).put("name", u.name)
                .put("certifiedleader", u.certifiedleader).put("edittime", u.edittime).done();
    }

    private static Reply photo(Req r, State.User u, String which) {
        byte[] img = "1".equals(which) ? (u.photo != null ? u.photo : u.photothumb)
                : (u.photothumb != null ? u.photothumb : u.photo);
        return img == null ? Reply.xml(r.message(), "2").done() : Reply.content("image/jpeg", img);
    }

    /** msg_edituser: 3 name empty, 7 email or phone format, 8 email taken. */
    static Reply editUser(State s, Req r) {
        State.User u = r.user;
        String name = r.get("name").trim(), email = r.get("email").trim();
        if (r.fields.containsKey("name") && name.isEmpty()) {
            return Reply.xml(r.message(), "3").done();
        }
        if (!email.isEmpty()) {
            if (!EMAIL.matcher(email).matches() && !PHONE.matcher(email).matches()) {
                return Reply.xml(r.message(), "7").done();
            }
            State.User other = s.userByEmail(email);
            if (other != null && other != u) {
                return Reply.xml(r.message(), "8").done();
            }
            u.email = email;
        }
        if (!name.isEmpty()) {
            u.name = name;
        }
        if (r.has("gender")) {
            u.gender = r.get("gender");
        }
        if (r.has("allowsearch")) {
            u.allowsearch = r.get("allowsearch");
        }
        if (r.file("photo") != null) {
            u.photo = r.file("photo");
        }
        if (r.file("photothumb") != null) {
            u.photothumb = r.file("photothumb");
        }
        u.edittime = s.now();
        return Reply.xml(r.message(), "1").put("userid", u.id).putAll(profile(u)).done();
    }

    /** msg_passchange: 5 old password length, 6 new password length, 7 old password wrong. */
    static Reply changePassword(State s, Req r) {
        String oldPass = r.plain("oldpass", Des.FIELDS), newPass = r.plain("newpass", Des.FIELDS);
        String code = !passwordLengthOk(oldPass) ? "5" : !passwordLengthOk(newPass) ? "6"
                : !r.user.password.equals(oldPass) ? "7" : "1";
        if ("1".equals(code)) {
            r.user.password = newPass;
            r.user.edittime = s.now();
        }
        return Reply.xml(r.message(), code).done();
    }

    /** msg_resetpass: a new password, "mailed" to the address (State.mails). 5 email empty, 2 unknown. */
    static Reply resetPassword(State s, Req r) {
        String email = r.get("email").trim();
        State.User u = email.isEmpty() ? null : s.userByEmail(email);
        if (u == null) {
            return Reply.xml(r.message(), email.isEmpty() ? "5" : "2").done();
        }
        u.password = State.randomHex(4);
        String mail = "To: " + u.email + "\nYour new password: " + u.password + "\n";
        s.outbox.computeIfAbsent(u.email.toLowerCase(), k -> new java.util.ArrayList<>()).add(mail);
        System.out.println("[stub-server] mail " + mail.replace('\n', ' '));
        return Reply.xml(r.message(), "1").done();
    }

    /** msg_clubinfo_all. */
    static Reply clubs(State s, Req r) {
        Reply.Xml x = Reply.xml(r.message(), "1");
        for (State.Club c : s.clubs.values()) {
            x.item("club", Reply.fields("clubid", c.id, "clubname", c.name, "cluburl", c.url,
                    "clubunionid", c.unionid, "region", c.region));
        }
        return x.done();
    }

    /** msg_tool_value: parameter "1" is the revision of the club list; others as set in the state. */
    static Reply toolValue(State s, Req r) {
        String id = r.get("toolparameter_id");
        String value = "1".equals(id) ? String.valueOf(s.clubRevision) : s.toolParameters.get(id);
        return value == null ? Reply.xml(r.message(), "0").done()
                : Reply.xml(r.message(), "1").put("toolparameter_id", id).put("tpvalue", value).done();
    }

    /** msg_version: "1" and the url when a version newer than ver is configured, else "0". */
    static Reply version(State s, Req r) {
        if (s.latestVersion != null && compareVersions(s.latestVersion, r.get("ver")) > 0) {
            return Reply.xml(r.message(), "1").put("version", s.latestVersion)
                    .put("url", s.latestUrl == null ? "" : s.latestUrl).done();
        }
        return Reply.xml(r.message(), "0").done();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceFirst("^\\D+", "").split("\\D+"), y = b.replaceFirst("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /** msg_fbswitch: the app went to the front or the back. */
    static Reply frontBack(State s, Req r) {
        r.user.fbflag = r.get("fbflag");
        r.user.foretime = r.get("foretime");
        return Reply.xml(r.message(), "1").done();
    }
}
