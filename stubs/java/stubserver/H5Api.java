/*
 * Stand-in for the game's H5 pages (part of the stand-in server): the wallet, withdraw, invite and
 * "more" pages the user centre opens, the landing page of an invite link, the invite poster and
 * avatar images, and the CSJ stand-in's ad landing page and image materials. The pages talk to the
 * app through its sjyx:// scheme and the "native" JS bridge.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class H5Api {
    private static final String SCHEME = "sjyx://com.yixin.wzsdk";

    public static void register(StubServer server) {
        server.route("/h5/wallet", r -> page("我的钱包",
                "<p id='data'></p><a href='" + SCHEME + "/jump?url=" + UserApi.base(r) + "/h5/withdrawal'>去提现</a>"
                        + "<script>document.getElementById('data').innerText=native.getXnData();</script>"));
        server.route("/h5/withdrawal", r -> page("提现",
                "<button onclick='native.userWithdraw();location.href=\"" + SCHEME + "/close?isRefresh=1\"'>提现</button>"));
        server.route("/h5/invitationActivities", r -> {
            String share = UserApi.base(r) + "/h5/invite";
            return page("邀请好友",
                    "<img id='qr' width='175' height='175'/>"
                            + "<a href='" + SCHEME + "/inviteFriend/share?share_url=" + share + "'>邀请微信好友</a>"
                            + "<script>function setQrImg(o){document.getElementById('qr').src='data:image/png;base64,'+o.rqImage;}"
                            + "native.statistics(JSON.stringify({event_type:'view_page',page_view_flag:'0',current_page_id:'invite',event_name:'邀请页',event_code:'invite_show',extra:{}}));"
                            + "location.href='" + SCHEME + "/rqImage?share_url=" + share + "';</script>");
        });
        server.route("/h5/invite", r -> page("下载游戏",
                "<p>用户 " + esc(r.query.get("uid")) + " 邀请你来玩 " + esc(r.query.get("appName")) + "</p>"));
        server.route("/h5/more", r -> page("更多", "<p>更多好玩的游戏</p>"));
        server.route("/landing", r -> page("Ad " + esc(r.query.get("id")), "<p>广告位 " + esc(r.query.get("slot")) + "</p>"));
        server.route("/ad/image.png", r -> png(size(r, "w", 600), size(r, "h", 300), new Color(0x3A, 0xB0, 0x5E)));
        server.route("/h5/poster.png", r -> png(size(r, "w", 540), size(r, "h", 960), new Color(0xE0, 0x4B, 0x3A)));
        server.route("/h5/avatar.png", r -> png(size(r, "w", 132), size(r, "h", 132), new Color(0x3A, 0x7B, 0xE0)));
    }

    private static int size(StubServer.Request r, String name, int fallback) {
        String v = r.query.get(name);
        return v == null ? fallback : Math.max(1, Math.min(2048, Integer.parseInt(v)));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A page with the refresh() and pageover() hooks the app calls. */
    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body
                + "<script>function refresh(){} function pageover(){}</script></body></html>";
    }

    private static byte[] png(int w, int h, Color color) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
