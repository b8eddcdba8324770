package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BulletKinds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Draw each lodged piece back out along the track it made.
 *
 * <p>Hold the tool on a piece to grip it, then trace it back to the opening. Straying off its track
 * tears the tissue, and a piece that has torn too much comes out spoiled. Forceps reach deeper, grip
 * faster and allow more drift than bare fingers.
 */
public final class ShrapnelMinigame implements Minigame {

    //── The ways this shows up ───────────────────────────────────────────────────────────────────

    /** What it looks like depends on what is in there: fragment, round, or both at once. */
    private enum Kind { FRAGMENT, BULLET, MIXED }

    /**
     * homeX and homeY fix where the piece lodged and where its track ends; x and y move with the
     * tip while held.
     */
    private static final class Piece {
        float x, y;
        final float homeX, homeY;
        final int size;
        final float angle;
        /** Null for a fragment; the round's shape for a bullet. */
        final BulletKinds.Kind kind;
        boolean out;
        boolean spoiled;
        float tearing;

        Piece(float x, float y, int size, float angle, BulletKinds.Kind kind) {
            this.x = x; this.y = y;
            this.homeX = x; this.homeY = y;
            this.size = size;
            this.angle = angle;
            this.kind = kind;
        }
    }

    //── Geometry ─────────────────────────────────────────────────────────────────────────────────

    /** Share of the jaw reach that bare fingers get. */
    private static final float FINGER_REACH = 0.45F;
    /** Fraction of the room in the field used as the jaws' reach. */
    private static final float JAW_REACH = 0.98F;
    /** Ticks of holding steady on a piece before forceps grip it. */
    private static final float CLOSE_TICKS = 9F;

    /**
     * Ticks of holding steady on a piece before bare fingers grip it — longer than the forceps'
     * {@link #CLOSE_TICKS}.
     */
    private static final float FINGER_CLOSE_TICKS = 16F;
    /** Clearance beyond finger reach at which the deepest piece starts. */
    private static final float GRIP_CLEAR = 22F;
    /** Drift off the piece's own line before you are working it rather than walking it. */
    private static final float ON_TRACK = 7F; //how far off its line you can drift before the metal bites the tissue
    /** Fingers get less drift than the forceps' {@link #ON_TRACK} before they bite. */
    private static final float FINGER_ON_TRACK = 4.5F;
    /** {@code tearing} at which a piece is leaving worse than you found it. */
    private static final float SPOILED = 1.0F;

    private static final int SLICE = 3;

    //── Palette ──────────────────────────────────────────────────────────────────────────────────

    private static final int SKIN       = 0xFFC89571; // flesh cut across
    private static final int SKIN_LIT   = 0xFFDCAA85;
    private static final int SKIN_EDGE  = 0xFF8E5F41;
    private static final int TORN       = 0xFFD9A184; // what working a thing does to the edge
    private static final int FAT        = 0xFFE3C98A;
    private static final int[] MUSCLE   = {0xFF9B3A33, 0xFF8A312C, 0xFF782A26, 0xFF662320};
    private static final int FIBRE      = 0x595A1D1A;
    private static final int OPEN       = 0xFF4A0D0A; // the mouth of the wound
    private static final int TRACK      = 0xFF5E1612; // the way back out
    private static final int TORE       = 0xFF8E1616; // that way, once it has torn
    private static final int METAL      = 0xFFC3C9D0;
    private static final int METAL_LIT  = 0xFFE8EEF4;
    private static final int METAL_DARK = 0xFF7C838C;
    private static final int JAW        = 0xFFA9B6C0;
    private static final int JAW_DARK   = 0xFF5A646E;
    private static final int GOOD       = 0xFF7FD46B;
    private static final int BAD        = 0xFFCC3333;

    //── State ────────────────────────────────────────────────────────────────────────────────────

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final boolean forceps;
    private final int skinY;
    private final float mouthX;
    private final float mouthY;
    private final float mouthHalf;

    private final int total;
    private final Kind kind;
    private final List<Piece> pieces = new ArrayList<>();

    private float tipX;
    private float tipY;
    private boolean holding;
    private float closing;
    private Piece held;

    private int cleared;
    private int spoiled;
    private int flash;

    public ShrapnelMinigame(int left, int top, int width, int height, int count, boolean forceps) {
        this(left, top, width, height, count, List.of(), forceps);
    }

    /** Placeholder ids for rounds whose kind is unknown. */
    private static List<String> generic(int bullets) {
        // Negative counts are treated as zero.
        int n = Math.max(0, bullets);
        List<String> ids = new ArrayList<>(n);
        for (int i = 0; i < n; i++) ids.add("triage:unknown");
        return ids;
    }

    /** As {@link #ShrapnelMinigame(int, int, int, int, int, List, boolean)} for rounds of unknown kind. */
    public ShrapnelMinigame(int left, int top, int width, int height, int fragments, int bullets, boolean forceps) {
        this(left, top, width, height, fragments, generic(bullets), forceps);
    }

    /**
     * Builds the field. {@code fragments} counts unnamed fragments; {@code bullets} gives the registry id of each
     * lodged round.
     */
    public ShrapnelMinigame(int left, int top, int width, int height, int fragments, List<String> bullets, boolean forceps) {
        this.left = left;
        this.top = top;
        // Width and height are at least 60 each; left and top are used as given.
        this.width = Math.max(60, width);
        this.height = Math.max(60, height);
        this.forceps = forceps;
        // A null list is treated as no rounds.
        List<String> rounds = bullets == null ? List.of() : bullets;
        // No fragments and no rounds gives FRAGMENT, matching the token fragment added below.
        this.kind = (fragments <= 0 || rounds.isEmpty())
                ? (rounds.isEmpty() ? Kind.FRAGMENT : Kind.BULLET) : Kind.MIXED;

        // The skin lies 22% of the way down, and the mouth is centred on it one pixel lower.
        this.skinY = top + Math.round(this.height * 0.22F);
        this.mouthX = left + this.width * 0.5F;
        this.mouthY = skinY + 1;
        // The mouth is at least 12 wide each side, or 7% of the width when that is more.
        this.mouthHalf = Math.max(12F, this.width * 0.07F);

        // The world's random is used when a level is loaded, otherwise a fresh one.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom() : RandomSource.create();

        //Build the pool from up to five fragments and up to five rounds, shuffle it, then use at most the first
        //five. Each round keeps its kind.
        List<String> pool = new ArrayList<>();      // per piece: null = fragment, else the round's registry name
        // Each count is capped at five before shuffling, and only the first five round ids are
        // ever used.
        int fragCap = Math.min(5, Math.max(0, fragments));
        int bulCap = Math.min(5, Math.max(0, rounds.size()));
        for (int i = 0; i < fragCap; i++) pool.add(null);
        for (int i = 0; i < bulCap; i++) pool.add(rounds.get(i));
        if (pool.isEmpty()) pool.add(null); // nothing lodged -> a token unnamed fragment
        for (int i = pool.size() - 1; i > 0; i--) { //Fisher–Yates
            int j = random.nextInt(i + 1);
            String s = pool.get(i);
            pool.set(i, pool.get(j));
            pool.set(j, s);
        }
        // The pool always holds at least one entry, so total is 1 to 5 and pieces gets exactly
        // that many entries.
        this.total = Math.max(1, Math.min(5, pool.size()));

        //A mixed wound must carry at least one of each among the pieces used, so rebalance the shuffle if it
        //handed out all fragments or all rounds.
        if (fragments > 0 && !rounds.isEmpty() && total >= 2) {
            boolean hasF = false, hasB = false;
            for (int i = 0; i < total; i++) { if (pool.get(i) == null) hasF = true; else hasB = true; }
            // The first listed round replaces slot 0, and slot 1 becomes a fragment; slots past
            // total are never read.
            if (!hasB) pool.set(0, rounds.get(0)); // force a round in
            else if (!hasF) pool.set(1, null);      // force a fragment in
        }

        float reach = jawReach();
        float fingerReach = reach * FINGER_REACH;
        for (int i = 0; i < total; i++) {
            // Spread runs from -1 to 1 across the pieces: for five pieces it is -1, -0.5, 0, 0.5,
            // 1. With y growing down, 90 degrees points straight down, so angles fall between 37
            // and 143 degrees, all below the mouth.
            float spread = total == 1 ? 0F : (i - (total - 1) / 2F) / ((total - 1) / 2F);
            float angle = (float) Math.toRadians(90 + spread * 46 + (random.nextFloat() - 0.5F) * 14);
            // The deepest piece lies at least 22 beyond finger reach, and the largest grip radius
            // is 17 (size 13 plus 4). The finger tip is clamped to finger reach, so only forceps
            // can take this piece.
            float inside = fingerReach + 22;
            // Taking the larger value keeps the range at least 2 deep when the field is small.
            float deepest = Math.max(inside + 2, reach * 0.95F);
            // The other pieces lie between half finger reach and 0.9 of the full reach, so some
            // can be taken with fingers.
            float depth = i == total - 1
                    ? inside + random.nextFloat() * (deepest - inside)
                    : fingerReach * 0.5F + random.nextFloat() * (reach * 0.9F - fingerReach * 0.5F);

            //Each piece carries its round's registry name, or null for a fragment.
            String rid = pool.get(i);
            boolean isBullet = rid != null;
            // Rounds face along their track; fragments get a random turn of up to about half a
            // circle.
            float facing = isBullet ? angle : random.nextFloat() * 3.1F;
            // Rounds are 11 to 13 in size, fragments 8 to 11.
            int size = isBullet ? 11 + random.nextInt(3) : 8 + random.nextInt(4);
            pieces.add(new Piece(
                    mouthX + Mth.cos(angle) * depth,
                    mouthY + Mth.sin(angle) * depth,
                    size, facing, isBullet ? BulletKinds.of(rid) : null));
        }

        this.tipX = mouthX;
        this.tipY = mouthY + 20;
    }

    //── Input ────────────────────────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button counts, and input is refused once every piece is out.
        if (button != 0 || complete()) return false;
        aim(mouseX, mouseY);
        holding = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) return false;
        aim(mouseX, mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing drops the grip, but the piece stays where it was dragged. Its track is still
        // drawn from its home, and it can be gripped again where it lies.
        holding = false;
        closing = 0;
        held = null;
    }

    /** The deepest the jaws can reach, from the room either side and the room down. */
    private float jawReach() {
        // For example, a 200x200 field puts the skin 44 down, leaving 148 below it against 92
        // across. The reach is then 92 * 0.98 = 90.16, and 40.57 for fingers.
        return Math.min(height - (skinY - top) - 8, width * 0.46F) * JAW_REACH;
    }

    /** How far the current tool reaches: the full jaw reach with forceps, less with fingers. */
    private float reach() {
        return forceps ? jawReach() : jawReach() * FINGER_REACH;
    }

    //── Simulation ───────────────────────────────────────────────────────────────────────────────

    /** Clamp the cursor to the usable ring and put the tip there. */
    private void aim(double mouseX, double mouseY) {
        float dx = (float) mouseX - mouthX;
        // At least 3 below the mouth keeps the tip under the skin, so the tool never goes above
        // the surface.
        float dy = Math.max(3F, (float) mouseY - mouthY);
        float reach = reach();
        float len = Mth.sqrt(dx * dx + dy * dy);
        if (len > reach) {
            dx *= reach / len;
            dy *= reach / len;
        }
        tipX = mouthX + dx;
        tipY = mouthY + dy;
    }

    @Override
    public void tick() {
        if (flash > 0) flash--;
        if (complete() || !holding) return;

        if (held == null) {
            grip();
            return;
        }

        held.x = tipX;
        held.y = tipY;
        //Work a piece off its own track and it tears.
        float off = offTrack(held, tipX, tipY);
        if (off > onTrack()) {
            // Tearing grows 0.004 per pixel beyond the allowance, capped at 0.05 per tick from
            // 12.5 px over. Spoiling at 1.0 therefore takes at least 20 ticks off track, or 50
            // ticks when 5 px over.
            held.tearing += Math.min(0.05F, (off - onTrack()) * 0.004F);
            // Flash is set to 4 and counts down at the top of each tick, so the hurt sound repeats
            // at most every fourth tick while tearing goes on.
            if (flash <= 0) {
                flash = 4;
                hiss(SoundEvents.PLAYER_HURT, 1.5F);
            }
        }
        // out once the tip is back at the opening
        float tx = tipX - mouthX, ty = tipY - mouthY;
        // out() also clears holding, so each piece needs a fresh press to start gripping the next.
        if (Mth.sqrt(tx * tx + ty * ty) < 12F) out(held);
    }

    /** Taking hold is a job of its own: hold steady on one piece and it comes. */
    private void grip() {
        Piece under = under();
        if (under == null) {
            closing = 0;
            return;
        }
        closing += 1;
        // The count is not tied to one piece; sliding straight from one piece onto another keeps
        // it. Only empty ground resets it.
        if (closing < (forceps ? CLOSE_TICKS : FINGER_CLOSE_TICKS)) return;
        held = under;
        closing = 0;
        hiss(SoundEvents.ITEM_PICKUP, 0.7F);
    }

    private Piece under() {
        // Where pieces overlap, the first in list order is the one gripped.
        for (Piece p : pieces) {
            if (p.out) continue;
            float dx = p.x - tipX;
            float dy = p.y - tipY;
            if (dx * dx + dy * dy <= (p.size + 4) * (p.size + 4)) return p;
        }
        return null;
    }

    /**
     * Distance from a point to the piece's track — the SEGMENT from the opening to the piece's home, not
     * the bare infinite line, so the leash ends where the track does.
     */
    private float offTrack(Piece p, float x, float y) {
        float dx = p.homeX - mouthX, dy = p.homeY - mouthY;
        float len2 = dx * dx + dy * dy;
        // A track of zero length has no direction; a zero here avoids dividing by it.
        if (len2 <= 0.0001F) return 0F;
        // Clamping t to 0..1 measures to the nearer end past either end of the track.
        float t = Mth.clamp(((x - mouthX) * dx + (y - mouthY) * dy) / len2, 0F, 1F);
        float px = mouthX + dx * t, py = mouthY + dy * t;
        return Mth.sqrt((x - px) * (x - px) + (y - py) * (y - py));
    }

    /** Fingers get less leeway off the track than forceps. */
    private float onTrack() {
        return forceps ? ON_TRACK : FINGER_ON_TRACK;
    }

    private void out(Piece piece) {
        piece.out = true;
        // Whether a piece is spoiled is settled only as it leaves, from the tearing gathered so
        // far.
        piece.spoiled = piece.tearing >= SPOILED;
        if (piece.spoiled) {
            spoiled++;
            hiss(SoundEvents.PLAYER_HURT, 0.8F);
        } else {
            cleared++;
            hiss(SoundEvents.ITEM_PICKUP, 1.4F);
        }
        held = null;
        holding = false;
    }

    private void hiss(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 0.4F));
    }

    //── Render ───────────────────────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        // The tip follows the cursor every frame even without a press, but gripping and tearing
        // happen only in tick while holding.
        if (!complete()) aim(mouseX, mouseY);

        flesh(g);
        limit(g);

        // Tracks are drawn first so the pieces sit on top of them.
        for (Piece p : pieces) if (!p.out) track(g, p);
        for (Piece p : pieces) {
            if (p.out) continue;
            if (p.kind != null) bullet(g, p); else fragment(g, p);
        }
        instrument(g);
        say(g, font);
    }

    /** Where the hand stops, drawn as a dotted arc at the tool's reach. */
    private void limit(GuiGraphics g) {
        float reach = reach();
        int c = forceps ? 0x33FFFFFF : 0x44FF8080;
        // This gives 27 points over the lower half circle. Even points are skipped to make the
        // dots, and points at or above the skin line are dropped.
        for (int i = 0; i <= 26; i += 1) {
            float a = (float) Math.PI * (i / 26F);
            int cx = Math.round(mouthX + Mth.cos(a) * reach);
            int cy = Math.round(mouthY + Mth.sin(a) * reach);
            if (cy <= skinY || i % 2 == 0) continue;
            g.fill(cx, cy, cx + 2, cy + 2, c);
        }
    }

    /** The field: fat, muscle, fibre, and the skin with the wound's mouth cut through it. */
    private void flesh(GuiGraphics g) {
        //Fat under the skin, so the wound reads as living tissue rather than a label on grey.
        g.fill(left, skinY, left + width, skinY + 6, FAT);

        // The depth below the fat is split into four bands, with the last band taking the
        // remainder down to the bottom. A minimum of 1 keeps the bands advancing on a tiny field.
        int depth = Math.max(1, (top + height - skinY - 6) / MUSCLE.length);
        for (int i = 0; i < MUSCLE.length; i++) {
            int y0 = skinY + 6 + i * depth;
            int y1 = i == MUSCLE.length - 1 ? top + height : y0 + depth;
            g.fill(left, y0, left + width, y1, MUSCLE[i]);
        }
        //Fibre, so working it off reads as tearing muscle rather than burning an outline.
        for (int x = left + 4; x < left + width; x += 11) {
            for (int y = skinY + 10; y < top + height; y += 17) {
                int jx = x + ((y / 5) % 4);
                g.fill(jx, y, jx + 1, y + 7, FIBRE);
            }
        }

        //The skin's edge, ragged and rolling back, so the mouth reads as a wound.
        for (int x = left; x < left + width; x += Math.abs(x - mouthX) < mouthHalf + 3 ? 1 : 3) {
            int x1 = Math.min(left + width, x + (Math.abs(x - mouthX) < mouthHalf + 3 ? 1 : 3));
            float d = (x - mouthX) / mouthHalf;
            if (Math.abs(d) < 1F) {
                // The curl grows from nothing at the centre to 6 at the mouth's edge, plus a fixed
                // -2..2 jitter per column.
                int curl = Math.round(6F * (float) Math.pow(Math.abs(d), 1.6D))
                        + (Math.floorMod(x * 7919, 5) - 2);
                if (curl > 0) {
                    g.fill(x, skinY - 8, x1, skinY - 8 + curl, TORN);
                    g.fill(x, skinY - 8 + curl - 1, x1, skinY - 8 + curl + 1, SKIN_EDGE);
                }
                //The mouth, cut straight through the skin.
                g.fill(x, skinY - 8 + Math.max(0, curl), x1, skinY + 5, OPEN);
            } else {
                //Skin, lit above and shadowed below.
                g.fill(x, skinY - 8, x1, skinY, SKIN_LIT);
                g.fill(x, skinY, x1, skinY + 4, SKIN);
                g.fill(x, skinY + 3, x1, skinY + 5, SKIN_EDGE);
            }
        }
    }

    /** The way back out, from the opening to where the piece lies. */
    private void track(GuiGraphics g, Piece p) {
        float dx = p.homeX - mouthX;
        float dy = p.homeY - mouthY;
        // One dab every 3 px, so a 60 px track gets 20 dabs. t stays below 1, so the last dab
        // falls just short of home.
        int steps = Math.max(1, Math.round(Mth.sqrt(dx * dx + dy * dy)) / 3);
        // Any tearing at all turns the whole track torn.
        int colour = p.tearing > 0 ? TORE : TRACK;
        for (int i = 0; i < steps; i++) {
            float t = i / (float) steps;
            // The wobble is 1.6 px, phased by homeX so neighbouring tracks differ.
            int x = Math.round(mouthX + dx * t + Mth.sin(t * 7 + p.homeX) * 1.6F);
            int y = Math.round(mouthY + dy * t);
            g.fill(x - 2, y, x + 3, y + 4, colour);
        }
    }

    /** Jagged torn metal. */
    private void fragment(GuiGraphics g, Piece p) {
        int n = 9;
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            float a = p.angle + i * (float) (Math.PI * 2) / n;
            // The radius steps through five levels from 0.62 to 1.17 of size. It is keyed on
            // homeX, which never changes, so the outline keeps its shape while the piece is
            // dragged.
            float r = p.size * (0.62F + 0.55F * ((Math.floorMod(i * 7 + (int) p.homeX, 5)) / 4F));
            xs[i] = p.x + Mth.cos(a) * r;
            ys[i] = p.y + Mth.sin(a) * r;
        }
        Shapes.polygon(g, xs, ys, METAL);
        float[] lx = {xs[0], xs[1], xs[2], p.x};
        float[] ly = {ys[0], ys[1], ys[2], p.y};
        Shapes.polygon(g, lx, ly, METAL_LIT);
        float[] dx = {xs[4], xs[5], xs[6], p.x};
        float[] dy = {ys[4], ys[5], ys[6], p.y};
        Shapes.polygon(g, dx, dy, METAL_DARK);
    }

    /**
     * A round as a lateral profile, laid along its track with the base toward the opening and the nose
     * pointing deeper. Coloured and banded by kind.
     */
    private void bullet(GuiGraphics g, Piece p) {
        BulletKinds.Kind k = p.kind;
        // A pellet has no profile and is drawn as a shaded ball instead.
        if (k.nose() == BulletKinds.Nose.PELLET) {
            pellet(g, p, k);
            return;
        }

        float ax = Mth.cos(p.angle);
        float ay = Mth.sin(p.angle);
        float px = -ay;
        float py = ax;
        float length = p.size * k.length();
        float half = p.size * k.half();

        // The base sits half a length back from the centre, toward the opening because the angle
        // points away from it.
        float baseX = p.x - ax * length * 0.5F;
        float baseY = p.y - ay * length * 0.5F;

        float[] along = profileAlong(k.nose());
        float[] width = profileWidth(k.nose());
        int stations = along.length;

        // The outline runs base to nose down one side, then back to the base down the other
        // without repeating the nose station, hence 2 * stations - 1 points. profileAlong and
        // profileWidth must return arrays of equal length for every nose.
        float[] xs = new float[stations * 2 - 1];
        float[] ys = new float[stations * 2 - 1];
        for (int i = 0; i < stations; i++) {
            float ox = baseX + ax * length * along[i];
            float oy = baseY + ay * length * along[i];
            xs[i] = ox + px * half * width[i];
            ys[i] = oy + py * half * width[i];
        }
        for (int i = 1; i < stations; i++) {
            int s = stations - 1 - i;
            float ox = baseX + ax * length * along[s];
            float oy = baseY + ay * length * along[s];
            xs[stations + i - 1] = ox - px * half * width[s];
            ys[stations + i - 1] = oy - py * half * width[s];
        }

        int body = k.jacket();
        int light = shade(body, 1.22F);
        int shadow = shade(body, 0.62F);
        Shapes.polygon(g, xs, ys, body);

        //A lit seam up the top and a shaded seam down the bottom give it the depth a flat fill lacks.
        float seamX = baseX + ax * 1.5F + px * half * 0.45F;
        float seamY = baseY + ay * 1.5F + py * half * 0.45F;
        Shapes.bar(g, seamX, seamY, ax, ay, length * 0.8F, half * 0.2F, light);
        Shapes.bar(g, baseX + ax * 1.5F - px * half * 0.48F, baseY + ay * 1.5F - py * half * 0.48F,
                ax, ay, length * 0.8F, half * 0.17F, shadow);

        if (k.banded()) {
            //The cannelure: a band around the case near the base.
            float at = length * 0.12F;
            float bx = baseX + ax * at - px * half * 1.02F;
            float by = baseY + ay * at - py * half * 1.02F;
            Shapes.bar(g, bx, by, px, py, half * 2.04F, 0.62F, k.band());
            Shapes.bar(g, bx + ax * 0.55F, by + ay * 0.55F, px, py, half * 1.3F, 0.3F,
                    shade(k.band(), 1.18F));
        }

        if (k.nose() == BulletKinds.Nose.FLAT) {
            float nx = baseX + ax * length;
            float ny = baseY + ay * length;
            Shapes.bar(g, nx - px * half * 0.86F, ny - py * half * 0.86F, px, py, half * 1.72F, 0.7F, shadow);
        } else if (k.nose() == BulletKinds.Nose.HOLLOW) {
            cavity(g, baseX + ax * length * 0.91F, baseY + ay * length * 0.91F, half * 0.34F, shadow);
        }
        if (k.nose() == BulletKinds.Nose.ROCKET) {
            //Two small fins out the back.
            float ex = baseX + ax * length * 0.08F;
            float ey = baseY + ay * length * 0.08F;
            Shapes.bar(g, ex + px * half * 0.95F, ey + py * half * 0.95F, ax, ay, length * 0.22F, half * 0.4F, shadow);
            Shapes.bar(g, ex - px * half * 0.95F, ey - py * half * 0.95F, ax, ay, length * 0.22F, half * 0.4F, shadow);
        }

        //A lip across the base.
        Shapes.bar(g, baseX - px * half * 0.98F, baseY - py * half * 0.98F, px, py, half * 1.96F, 0.55F, shadow);
    }

    /** Stations along the case from base (0) to nose (1), and the relative width there. */
    private static float[] profileAlong(BulletKinds.Nose nose) {
        // Any other nose falls back to a plain two-station bar.
        return switch (nose) {
            case SPITZER, ROCKET -> new float[]{0F, 0.10F, 0.55F, 0.63F, 0.73F, 0.83F, 0.93F, 1F};
            case ROUND -> new float[]{0F, 0.10F, 0.55F, 0.68F, 0.78F, 0.87F, 0.95F, 1F};
            case HOLLOW -> new float[]{0F, 0.10F, 0.55F, 0.68F, 0.78F, 0.87F, 0.95F, 1F};
            case FLAT -> new float[]{0F, 0.10F, 0.72F, 0.88F, 1F};
            default -> new float[]{0F, 1F};
        };
    }

    private static float[] profileWidth(BulletKinds.Nose nose) {
        return switch (nose) {
            case SPITZER, ROCKET -> new float[]{0.92F, 0.99F, 0.99F, 0.94F, 0.84F, 0.66F, 0.38F, 0F};
            case ROUND -> new float[]{0.92F, 0.99F, 0.99F, 0.97F, 0.92F, 0.82F, 0.6F, 0F};
            case HOLLOW -> new float[]{0.92F, 0.99F, 0.99F, 0.97F, 0.92F, 0.84F, 0.72F, 0.58F};
            case FLAT -> new float[]{0.92F, 0.99F, 0.99F, 0.96F, 0.86F};
            default -> new float[]{0.92F, 0.92F};
        };
    }

    private void pellet(GuiGraphics g, Piece p, BulletKinds.Kind k) {
        float r = Math.max(2.5F, p.size * k.half());
        int body = k.jacket();
        circle(g, p.x, p.y, r, body);
        circle(g, p.x - r * 0.28F, p.y - r * 0.28F, r * 0.42F, shade(body, 1.3F));
        circle(g, p.x + r * 0.22F, p.y + r * 0.22F, r * 0.28F, shade(body, 0.62F));
    }

    private static void cavity(GuiGraphics g, float x, float y, float r, int colour) {
        circle(g, x, y, Math.max(1.5F, r), colour);
    }

    private static void circle(GuiGraphics g, float x, float y, float r, int colour) {
        int n = 10;
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            float a = (float) (Math.PI * 2 * i / n);
            xs[i] = x + Mth.cos(a) * r;
            ys[i] = y + Mth.sin(a) * r;
        }
        Shapes.polygon(g, xs, ys, colour);
    }

    private static int shade(int argb, float by) {
        int a = argb >>> 24;
        // Each channel is scaled and capped at 255, and alpha is kept, so factors below 1 darken.
        int r = Math.min(255, Math.round(((argb >> 16) & 0xFF) * by));
        int gr = Math.min(255, Math.round(((argb >> 8) & 0xFF) * by));
        int b = Math.min(255, Math.round((argb & 0xFF) * by));
        return (a << 24) | (r << 16) | (gr << 8) | b;
    }

    /**
     * The tool: two arms running from the opening to the tip, bending apart and closing together as it
     * grips, with a handle for each rising out of the wound.
     */
    private void instrument(GuiGraphics g) {
        float dx = tipX - mouthX;
        float dy = tipY - mouthY;
        // A minimum of 1 keeps the direction finite with the tip on the mouth.
        float len = Math.max(1F, Mth.sqrt(dx * dx + dy * dy));
        float ax = dx / len;
        float ay = dy / len;
        float nx = -ay;
        float ny = ax;

        // A held piece keeps the jaws fully closed; while gripping they close in step with the
        // count.
        float closed = held != null ? 1F : closing / (forceps ? CLOSE_TICKS : FINGER_CLOSE_TICKS);
        // The jaws open to 5.5 and close to 2.
        float spread = 5.5F - 3.5F * Mth.clamp(closed, 0F, 1F);

        for (int side = -1; side <= 1; side += 2) {
            float bend = len * 0.55F;
            float flare = side * spread;
            //the shaft from the opening to the bend
            Shapes.bar(g, mouthX, mouthY, ax, ay, bend, 1.5F, JAW);
            float fx = mouthX + ax * bend;
            float fy = mouthY + ay * bend;
            float ex = mouthX + ax * len + nx * flare;
            float ey = mouthY + ay * len + ny * flare;
            //the arm from the bend out to its jaw, with a darker jaw tip
            float sx = ex - fx;
            float sy = ey - fy;
            float slen = Math.max(1F, Mth.sqrt(sx * sx + sy * sy));
            Shapes.bar(g, fx, fy, sx / slen, sy / slen, slen, 1.5F, JAW);
            Shapes.bar(g, ex - sx / slen * 8F, ey - sy / slen * 8F, sx / slen, sy / slen, 8F, 2F, JAW_DARK);
            //the handle rising out of the wound
            float upx = mouthX + side * 4F;
            Shapes.bar(g, upx, mouthY, side * 0.16F, -1F, skinY - top + 8F, 1.5F, JAW);
        }
    }

    private void say(GuiGraphics g, Font font) {
        Component line;
        int colour;
        if (complete()) {
            line = Component.translatable(key("done"), cleared, total);
            colour = spoiled > 0 ? BAD : GOOD;
        } else if (held != null) {
            boolean off = offTrack(held, tipX, tipY) > onTrack();
            line = Component.translatable(off ? key("tearing") : key("along"));
            colour = off ? BAD : GOOD;
        } else if (closing > 0) {
            line = Component.translatable(key("closing"));
            colour = 0xFFFFD37F;
        } else {
            // This is the number of pieces still lodged.
            line = Component.translatable(key("left"), total - cleared - spoiled);
            colour = 0xFFBFC6CC;
        }
        g.drawString(font, line, left + 2, top + height - 9, colour, false);
    }

    private String key(String leaf) {
        String prefix = switch (kind) {
            case FRAGMENT -> "shrapnel_";
            case BULLET -> "bullet_";
            case MIXED -> "mixed_";
        };
        return "triage.minigame." + prefix + leaf;
    }

    //── Minigame ─────────────────────────────────────────────────────────────────────────────────

    @Override
    public float progress() {
        // Spoiled pieces count toward progress but not quality. For example, 3 cleared and 1
        // spoiled of 4 gives progress 1.0 and quality 0.75.
        return (cleared + spoiled) / (float) Math.max(1, total);
    }

    @Override
    public float quality() {
        return Mth.clamp(cleared / (float) Math.max(1, total), 0F, 1F);
    }

    @Override
    public boolean complete() {
        // pieces always has at least one entry, so this is false until something has come out.
        for (Piece p : pieces) if (!p.out) return false;
        return true;
    }

    @Override
    public boolean failed() {
        // Spoiling lowers quality only; this game never reports failure.
        return false;
    }

    @Override
    public Component instruction() {
        if (complete()) {
            //A lone round reads as itself; a pile of them reads as "the bullets", and only a genuine
            //mixture is called fragments as well.
            if (kind == Kind.BULLET && total > 1) {
                return Component.translatable("triage.minigame.bullet_hint_done_many");
            }
            return Component.translatable(key("hint_done"));
        }
        if (held != null) return Component.translatable(key("hint_out"));
        return Component.translatable(forceps ? key("hint") : key("hint_fingers"));
    }
}
