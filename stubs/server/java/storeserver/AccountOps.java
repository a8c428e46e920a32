// Stands in for the store backend's login, profile, address, geography and notification operations.
package storeserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static storeserver.StoreServer.fail;
import static storeserver.StoreServer.obj;
import static storeserver.StoreServer.ok;

class AccountOps {

    private static final long OTP_TTL_MS = 10 * 60 * 1000;

    static void register(Map<String, StoreServer.Op> ops) {
        ops.put("checkAutoLogin", AccountOps::checkAutoLogin);
        ops.put("login", AccountOps::login);
        ops.put("registerNewUser", AccountOps::register);
        ops.put("sendOtp", AccountOps::sendOtp);
        ops.put("resendOtp", AccountOps::sendOtp);
        ops.put("validatedOtp", AccountOps::validateOtp);
        ops.put("resetPassword", AccountOps::resetPassword);
        ops.put("logout", AccountOps::logout);
        ops.put("profileDetails", AccountOps::profile);
        ops.put("editCustomerDetails", AccountOps::editProfile);
        ops.put("updatePassword", AccountOps::updatePassword);
        ops.put("getAddressDetails", AccountOps::addresses);
        ops.put("addAddress", AccountOps::saveAddress);
        ops.put("editAddress", AccountOps::saveAddress);
        ops.put("removeAddress", AccountOps::removeAddress);
        ops.put("setDefaultAddress", AccountOps::setDefaultAddress);
        ops.put("getCountrySpinner", (s, r) -> ok("countryList", places(s.data.countries, null)));
        ops.put("getStateSpinner", (s, r) -> ok("stateList", places(s.data.states, r.p("countryId"))));
        ops.put("getCitySpinner", (s, r) -> ok("cityList", places(s.data.cities, r.p("stateId"))));
        ops.put("newNotificationCount", AccountOps::notificationCount);
        ops.put("getNotificationList", (s, r) -> ok("dashboardNotificationList", notifications(s, r.user)));
        ops.put("seenNotification", AccountOps::seenNotification);
    }

    private static Map<String, Object> checkAutoLogin(Store s, StoreServer.Req r) {
        int versionCode = Integer.parseInt(StoreServer.config("store.versionCode", "STORE_VERSION_CODE", String.valueOf(s.data.appVersionCode)));
        Map<String, Object> m = ok("versionCode", String.valueOf(versionCode));
        for (List<String> values : r.exchange.getRequestHeaders().values()) {
            for (String v : values) {
                if (s.sessions.containsKey(v.trim())) {
                    m.put("GURHAKATHA", v.trim());
                    return m;
                }
            }
        }
        m.put("message", "notLoggedIn");
        return m;
    }

    private static String base64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** login:md5 credentials carry three random letters after the base64 text. */
    private static String[] loginCredential(String header) {
        String text = header.length() > 3 ? base64(header.substring(0, header.length() - 3)) : null;
        int colon = text == null ? -1 : text.lastIndexOf(':');
        return colon < 0 ? null : new String[]{text.substring(0, colon).trim(), text.substring(colon + 1).trim()};
    }

    private static Map<String, Object> loggedIn(Store s, StoreServer.Req r, Store.User u, String message) {
        s.mergeCart(r.guest, u);
        return ok("GURHAKATHA", s.issueToken(u), "message", message);
    }

    private static Map<String, Object> login(Store s, StoreServer.Req r) {
        String with = r.p("loginWith");
        String header = r.header("User-Credential");
        if (with.equals("EMAIL")) {
            String[] c = loginCredential(header);
            Store.User u = c == null ? null : s.userByLogin(c[0]);
            if (u == null || !c[1].equalsIgnoreCase(u.pwdMd5)) return fail("Invalid email/mobile or password");
            return loggedIn(s, r, u, "Login successful");
        }
        if (with.equals("MOBILE")) {
            String[] c = loginCredential(header);
            Store.Otp otp = c == null ? null : s.otps.get(c[0]);
            Store.User u = c == null ? null : s.userByLogin(c[0]);
            if (u == null || otp == null || !otp.verified || !"Login-with-Mobile".equals(otp.reason) || !Store.md5(otp.code).equalsIgnoreCase(c[1])) {
                return fail("Mobile number could not be verified");
            }
            s.otps.remove(c[0]);
            return loggedIn(s, r, u, "Login successful");
        }
        if (with.equals("GOOGLE") || with.equals("FB")) {
            String text = base64(header);
            int a = text == null ? -1 : text.indexOf(":::");
            int b = a < 0 ? -1 : text.indexOf("::", a + 3);
            if (b < 0) return fail("Could not read the account details");
            String name = text.substring(0, a), email = text.substring(a + 3, b), accountId = text.substring(b + 2);
            if (accountId.isEmpty()) return fail("Could not read the account details");
            Store.User u = null;
            for (Store.User x : s.data.users) {
                if (accountId.equals(with.equals("GOOGLE") ? x.googleId : x.fbId)) u = x;
            }
            if (u == null && !email.isEmpty()) u = s.userByLogin(email);
            if (u == null) {
                u = new Store.User();
                u.id = s.nextId(); u.name = name; u.email = email; u.mobile = ""; u.dob = "";
                s.data.users.add(u);
                s.notify(u.id, "Welcome", "Your account is ready. Happy gifting!", "signup", "");
            }
            if (with.equals("GOOGLE")) u.googleId = accountId;
            else u.fbId = accountId;
            return loggedIn(s, r, u, "Login successful");
        }
        return fail("Unknown login method");
    }

    private static Map<String, Object> register(Store s, StoreServer.Req r) {
        String text = base64(r.header("Newuser-Credential"));
        String[] f = text == null ? new String[0] : text.split(":", -1);
        if (f.length != 6 || f[0].trim().isEmpty() || !f[3].contains("@") || !f[4].matches("[0-9a-fA-F]{32}")) {
            return fail("Please fill in all the details");
        }
        String mobile = f[2].trim(), email = f[3].trim();
        if (s.userByLogin(email) != null) return fail("This email is already registered");
        if (!mobile.isEmpty() && s.userByLogin(mobile) != null) return fail("This mobile number is already registered");
        Store.User u = new Store.User();
        u.id = s.nextId(); u.name = f[0].trim(); u.dob = f[1].trim(); u.mobile = mobile; u.email = email;
        u.pwdMd5 = f[4].toLowerCase();
        s.data.users.add(u);
        s.notify(u.id, "Welcome", "Your account is ready. Happy gifting!", "signup", "");
        return loggedIn(s, r, u, "Registration successful");
    }

    private static Store.User userByMobile(Store s, String mobile) {
        for (Store.User u : s.data.users) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    private static Map<String, Object> sendOtp(Store s, StoreServer.Req r) {
        String mobile = r.p("mobileNo");
        if (userByMobile(s, mobile) == null) return fail("Your mobile number is not registered");
        Store.Otp previous = s.otps.get(mobile);
        Store.Otp otp = new Store.Otp();
        otp.code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        otp.reason = r.has("reason") || previous == null ? r.p("reason") : previous.reason;
        otp.expires = System.currentTimeMillis() + OTP_TTL_MS;
        s.otps.put(mobile, otp);
        String sms = "<#> " + otp.code + " is your OTP. It is valid for 10 minutes." + (s.smsAppHash.isEmpty() ? "" : "\n" + s.smsAppHash);
        s.sms.put(mobile, sms);
        System.out.println("SMS to " + mobile + ": " + sms);
        return ok("message", "OTP sent to your mobile number");
    }

    private static Map<String, Object> validateOtp(Store s, StoreServer.Req r) {
        Store.Otp otp = s.otps.get(r.p("mobileNo"));
        if (otp == null || otp.expires < System.currentTimeMillis() || !otp.code.equals(r.p("otp"))) return fail("Invalid OTP");
        if (!r.p("reason").isEmpty()) otp.reason = r.p("reason");
        otp.verified = true;
        return ok("message", "OTP verified");
    }

    private static Map<String, Object> resetPassword(Store s, StoreServer.Req r) {
        String[] c = loginCredential(r.header("Reset-Credential"));
        Store.User u = c == null ? null : s.userByLogin(c[0]);
        Store.Otp otp = u == null ? null : s.otps.get(u.mobile);
        if (otp == null || !otp.verified || !"forgetPassword".equals(otp.reason)) return fail("Please verify your mobile number first");
        if (!c[1].matches("[0-9a-fA-F]{32}")) return fail("Please enter a valid password");
        s.otps.remove(u.mobile);
        u.pwdMd5 = c[1].toLowerCase();
        s.notify(u.id, "Password changed", "Your password was reset.", "password changed", "");
        return loggedIn(s, r, u, "Password updated successfully");
    }

    private static Map<String, Object> logout(Store s, StoreServer.Req r) {
        s.sessions.remove(r.token);
        return ok("message", "Logged out successfully");
    }

    private static Map<String, Object> profile(Store s, StoreServer.Req r) {
        Store.User u = r.user;
        return ok("profileDetails", obj("userName", u.name, "userEmail", u.email == null ? "" : u.email,
                "userDOB", u.dob == null ? "" : u.dob, "userMobile", u.mobile == null ? "" : u.mobile));
    }

    private static Map<String, Object> editProfile(Store s, StoreServer.Req r) {
        String name = r.p("name"), mobile = r.p("mobile");
        if (name.isEmpty()) return fail("Please enter your name");
        if (!mobile.matches("\\d{10}")) return fail("Please enter a valid mobile number");
        Store.User other = userByMobile(s, mobile);
        if (other != null && other != r.user) return fail("This mobile number is already registered");
        r.user.name = name;
        r.user.mobile = mobile;
        r.user.dob = r.p("birthday");
        return ok("message", "Profile updated successfully");
    }

    private static Map<String, Object> updatePassword(Store s, StoreServer.Req r) {
        if (!r.p("oldPassword").equalsIgnoreCase(r.user.pwdMd5)) return fail("Old password is incorrect");
        if (!r.p("newPassword").matches("[0-9a-fA-F]{32}")) return fail("Please enter a valid password");
        r.user.pwdMd5 = r.p("newPassword").toLowerCase();
        s.notify(r.user.id, "Password changed", "Your password was changed.", "password changed", "");
        return ok("message", "Password updated successfully");
    }

    static Map<String, Object> addressJson(Store s, Store.Address a) {
        return obj("id", a.id, "name", a.name, "address", a.address, "countryId", a.countryId,
                "country", s.placeName(s.data.countries, a.countryId), "stateId", a.stateId,
                "state", s.placeName(s.data.states, a.stateId), "cityId", a.cityId,
                "city", s.placeName(s.data.cities, a.cityId), "pincode", a.pincode, "landMark", a.landmark,
                "mobile", a.mobile, "isDefault", a.isDefault ? "Y" : "N");
    }

    private static Map<String, Object> addresses(Store s, StoreServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Address a : s.data.addresses) {
            if (a.userId.equals(r.user.id)) list.add(addressJson(s, a));
        }
        return ok("addressList", list);
    }

    private static Map<String, Object> saveAddress(Store s, StoreServer.Req r) {
        boolean edit = r.act.equals("editAddress");
        Store.Address a = edit ? s.address(r.user.id, r.p("id")) : new Store.Address();
        if (a == null) return fail("Address not found");
        if (r.p("address").isEmpty() || !r.p("pincode").matches("\\d{6}")) return fail("Please enter a valid address and pincode");
        if (!edit) {
            a.id = s.nextId();
            a.userId = r.user.id;
            a.isDefault = s.defaultAddress(r.user.id) == null;
            s.data.addresses.add(a);
        }
        a.name = r.user.name;
        a.address = r.p("address"); a.countryId = r.p("countryId"); a.stateId = r.p("stateId"); a.cityId = r.p("cityId");
        a.pincode = r.p("pincode"); a.landmark = r.p("landmark"); a.mobile = r.p("mobileNo");
        return ok("message", edit ? "Address updated successfully" : "Address added successfully");
    }

    private static Map<String, Object> removeAddress(Store s, StoreServer.Req r) {
        Store.Address a = s.address(r.user.id, r.p("id"));
        if (a == null) return fail("Address not found");
        s.data.addresses.remove(a);
        for (Store.Address other : s.data.addresses) {
            if (a.isDefault && other.userId.equals(r.user.id)) {
                other.isDefault = true;
                break;
            }
        }
        return ok("message", "Address removed");
    }

    private static Map<String, Object> setDefaultAddress(Store s, StoreServer.Req r) {
        Store.Address chosen = s.address(r.user.id, r.p("addressId"));
        if (chosen == null) return fail("Address not found");
        for (Store.Address a : s.data.addresses) {
            if (a.userId.equals(r.user.id)) a.isDefault = a == chosen;
        }
        return ok("message", "Default address updated");
    }

    private static List<Object> places(List<? extends Store.Named> list, String parentId) {
        List<Object> out = new ArrayList<>();
        for (Store.Named n : list) {
            if (parentId == null || parentId.equals(((Store.Place) n).parentId)) out.add(obj("id", n.id, "name", n.name));
        }
        return out;
    }

    private static Map<String, Object> notificationCount(Store s, StoreServer.Req r) {
        int unseen = 0;
        for (Store.Notification n : s.data.notifications) {
            if (r.user != null && n.userId.equals(r.user.id) && n.status.equals("unseen")) unseen++;
        }
        Store.Cart cart = s.carts.get(r.owner());
        int lines = cart == null ? 0 : cart.lines.size();
        return ok("counter", unseen == 0 ? "" : String.valueOf(unseen), "cart_counter", lines == 0 ? "" : String.valueOf(lines));
    }

    private static List<Object> notifications(Store s, Store.User u) {
        List<Object> list = new ArrayList<>();
        for (Store.Notification n : s.data.notifications) {
            if (n.userId.equals(u.id)) {
                list.add(obj("id", n.id, "title", n.title, "body", n.body, "date", n.date, "status", n.status,
                        "tag", n.tag, "orderId", n.orderId));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> seenNotification(Store s, StoreServer.Req r) {
        for (Store.Notification n : s.data.notifications) {
            if (n.userId.equals(r.user.id) && n.id.equals(r.p("notificationId"))) n.status = "seen";
        }
        return ok("dashboardNotificationList", notifications(s, r.user));
    }
}
