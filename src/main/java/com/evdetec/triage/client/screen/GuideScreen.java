/*
 * Shows a two-column guide panel, with a collapsible list of sections on the left and a paged
 * detail for the selected condition on the right. Each screen instance builds its sections and
 * pages from fixed data. For limb, head and chest pages, the treating medicines are found by
 * damaging a fresh PartState probe and asking every MedicineKind whether it can treat it. Each
 * frame, rendering rebuilds the visible list lines and the detail rows, clamps scroll and page,
 * and records the last page and the practice line's bounds, which clicks and scrolling then read.
 * Clicking a section header toggles it, clicking an entry selects it, and clicking the practice
 * line opens a PracticeScreen with the builder from practice().
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Organ;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Pulse;
import com.evdetec.triage.med.MedicineKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/**
 * An in-game guide listing conditions by section, with a detail pane for the chosen entry and,
 * where one exists, a way to open a practice minigame for it.
 */
public final class GuideScreen extends Screen {
    /**
     * Panel size in GUI pixels; init centres it, so on a screen 480 wide, left is (480 - 340) / 2
     * = 70.
     */
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 214;
    private static final int MARGIN = 8;
    private static final int HEADER = 24;
    private static final int LIST_WIDTH = 116;
    /**
     * Height of one list line; the hover band, the click band and visibleRows all divide by it.
     */
    private static final int ROW_HEIGHT = 13;

    /**
     * Screen restored on close; when null, closing falls back to the default behaviour.
     */
    @Nullable private final Screen parent;
    /**
     * Built per instance; entries on the next line is flattened from it, so these two fields must
     * stay in this order.
     */
    private final List<Section> sections = build();
    /**
     * All pages of every section in listing order; selected and Line.index are positions in this
     * list.
     */
    private final List<Entry> entries = flatten(sections);
    /**
     * Index of the expanded section, or -1 when all are folded; it starts at 0, so the first
     * section opens expanded.
     */
    private int open;
    /**
     * Position of the shown page in entries; it starts at 0, the first page of the first section.
     */
    private int selected;
    /**
     * First visible line of the list, clamped both on render and on scrolling.
     */
    private int scroll;
    /**
     * Top-left corner of the panel, recomputed in init whenever the screen is sized.
     */
    private int left;
    private int top;
    /** The detail page's practice line, if the selected condition can be tried out. */
    @Nullable private Component tryLine;
    /**
     * Hit box of the practice line, written by detail during render and read by mouseClicked; it
     * means something only while tryLine is not null.
     */
    private int tryX;
    private int tryY;
    private int tryWidth;
    /**
     * First detail row shown; it resets to 0 when another entry is selected and is clamped to
     * lastPage.
     */
    private int page;
    /** The first row of the detail's last page; set on each render. */
    private int lastPage;

    public GuideScreen(@Nullable Screen parent) {
        super(Component.translatable("triage.guide.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the guide in single player.
        return false;
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened the guide when there is one; otherwise it closes as
        // usual.
        if (minecraft != null && parent != null) {
            minecraft.setScreen(parent);
        } else {
            super.onClose();
        }
    }

    /**
     * The guide's sections and their entries, in the order they are listed.
     */
    private static List<Section> build() {
        // Each block fills one section's list and appends it, so the order here is both the order
        // shown and the order of entries.
        List<Section> out = new ArrayList<>();

        List<Entry> cuts = new ArrayList<>();
        // Limb pages get their medicines by applying the lambda to a probe, so startBleeding(2, 0)
        // here decides which medicines are listed, with pressure as the hands answer.
        cuts.add(limb("bleeding", ConditionIcon.HEAVY_BLEEDING, p -> p.startBleeding(2, 0),
                AidKind.PRESSURE));
        cuts.add(limb("artery", ConditionIcon.ARTERY, p -> p.startBleeding(3, 0),
                AidKind.PRESSURE));
        cuts.add(arrowPage());
        cuts.add(bulletPage());
        // Probes a bleeding limb with the tourniquet flag set, and lists no hand aid.
        cuts.add(limb("tourniquet", ConditionIcon.TOURNIQUET, p -> {
            p.startBleeding(2, 0);
            p.tourniquet = true;
        }, null));
        // Whole-body pages list the named medicines directly; with none given, as for trail, they
        // list no medicine at all.
        cuts.add(whole("blood_loss", MedicineKind.TRANSFUSION));
        cuts.add(whole("trail"));
        cuts.add(whole("reperfusion"));
        out.add(new Section("bleeding", cuts));

        List<Entry> bones = new ArrayList<>();
        bones.add(limb("crack", ConditionIcon.CRACK, PartState::crack, null));
        bones.add(limb("fracture", ConditionIcon.FRACTURE, p -> p.fracture(1), null));
        bones.add(limb("displaced", ConditionIcon.DISPLACED, p -> {
            p.fracture(1);
            p.displaced = true;
        }, AidKind.SET));
        // Uses the same probe and hands answer as displaced; only the id differs, and with it the
        // text and the practice.
        bones.add(limb("set", ConditionIcon.DISPLACED, p -> {
            p.fracture(1);
            p.displaced = true;
        }, AidKind.SET));
        bones.add(limb("open_bone", ConditionIcon.OPEN_BONE, p -> {
            p.fracture(1);
            p.displaced = true;
            p.openBreak = true;
            p.startBleeding(2, 0);
        }, null));
        bones.add(limb("splint_worn", ConditionIcon.SPLINT, p -> {
            p.crack();
            // The splint duration comes from config in seconds and is multiplied by 20 to give
            // game ticks.
            p.setSplint(Config.values().splintSeconds * 20);
        }, null));
        bones.add(limb("crooked", ConditionIcon.CROOKED, p -> p.crooked = 1, null));
        bones.add(head("skull", ConditionIcon.FRACTURE, p -> p.fracture(1)));
        out.add(new Section("bones", bones));

        List<Entry> flesh = new ArrayList<>();
        flesh.add(free("blade", AidKind.PULL));
        flesh.add(limb("dressing", ConditionIcon.SOILED, p -> {
            // The probe is dressed, given a large dressed time and left one point below its
            // maximum health before any medicine is asked.
            p.dress();
            p.dressedTicks = Integer.MAX_VALUE / 2;
            p.health = p.max - 1.0f;
        }, null));
        flesh.add(limb("infection", ConditionIcon.INFECTION, p -> p.infect(1), null));
        flesh.add(limb("blacked", ConditionIcon.BLACKED, p -> p.health = 0, null));
        flesh.add(whole("theatre"));
        flesh.add(whole("mending"));
        out.add(new Section("wounds", flesh));

        List<Entry> burns = new ArrayList<>();
        burns.add(limb("burn", ConditionIcon.BURN, p -> p.burn(2, 0), null));
        burns.add(free("touch", AidKind.TOUCH));
        burns.add(whole("smoke"));
        burns.add(whole("chill"));
        out.add(new Section("burns", burns));

        List<Entry> inside = new ArrayList<>();
        inside.add(chest("pneumo", ConditionIcon.PNEUMO, p -> p.pneumo = true));
        // Chest pages probe the THORAX with tearOrgan(Organ.HEART, 2) applied.
        inside.add(chest("organ", ConditionIcon.ORGAN, p -> p.tearOrgan(Organ.HEART, 2)));
        inside.add(whole("organ_illness"));
        inside.add(whole("referred"));
        out.add(new Section("inside", inside));

        List<Entry> sickness = new ArrayList<>();
        sickness.add(whole("illness", MedicineKind.ANTIBIOTICS));
        sickness.add(whole("catching"));
        sickness.add(whole("virus"));
        sickness.add(whole("parasites"));
        sickness.add(whole("rabies"));
        sickness.add(limb("clot", ConditionIcon.CLOT, p -> p.clot = true, null));
        sickness.add(whole("embolism", MedicineKind.ANTICOAGULANT));
        sickness.add(whole("tetanus", MedicineKind.ANTIBIOTICS));
        sickness.add(whole("relapse", MedicineKind.THERMOMETER));
        out.add(new Section("illness", sickness));

        List<Entry> limbs = new ArrayList<>();
        limbs.add(limb("dead", ConditionIcon.DEAD, PartState::die, null));
        limbs.add(limb("missing", ConditionIcon.MISSING, PartState::amputate, null));
        limbs.add(whole("sever"));
        limbs.add(whole("graft"));
        limbs.add(limb("prosthetic", ConditionIcon.PROSTHETIC, p -> {
            p.amputate();
            p.prosthetic = true;
        }, null));
        limbs.add(limb("wear", ConditionIcon.WORN, p -> {
            p.amputate();
            p.prosthetic = true;
            p.wear = Integer.MAX_VALUE / 2;
        }, null));
        out.add(new Section("limbs", limbs));

        List<Entry> downed = new ArrayList<>();
        downed.add(whole("faint"));
        downed.add(free("downed", AidKind.AIRWAY));
        downed.add(free("arrest", AidKind.COMPRESSIONS));
        downed.add(free("roll", AidKind.ROLL));
        downed.add(whole("shock"));
        downed.add(whole("carry"));
        out.add(new Section("downed", downed));

        List<Entry> reading = new ArrayList<>();
        reading.add(whole("obs"));
        reading.add(free("pulse", AidKind.PULSE));
        reading.add(whole("breathing"));
        reading.add(whole("temperature"));
        reading.add(whole("thermometer"));
        reading.add(free("ask", AidKind.ASK));
        reading.add(free("score", AidKind.SCORE));
        reading.add(free("survey", AidKind.SURVEY));
        reading.add(free("feel", AidKind.FEEL));
        reading.add(whole("earshot"));
        reading.add(whole("listen", MedicineKind.STETHOSCOPE));
        reading.add(whole("film"));
        reading.add(whole("notes"));
        out.add(new Section("readings", reading));

        List<Entry> physic = new ArrayList<>();
        physic.add(whole("pain", MedicineKind.PAINKILLER));
        physic.add(whole("syringes"));
        physic.add(whole("anaesthetic", MedicineKind.ANAESTHETIC));
        physic.add(whole("panic", MedicineKind.ANAESTHETIC));
        physic.add(whole("allergy"));
        physic.add(free("unwrap", AidKind.UNWRAP));
        physic.add(free("unstrap", AidKind.UNSTRAP));
        // Shares the unstrap hand aid but has its own text; practice() has no case for it, so it
        // shows no practice line.
        physic.add(free("crush", AidKind.UNSTRAP));
        out.add(new Section("medicine", physic));

        List<Entry> skull = new ArrayList<>();
        skull.add(whole("concussion"));
        skull.add(whole("deafness"));
        skull.add(whole("blast"));
        skull.add(whole("adrenaline"));
        out.add(new Section("head", skull));

        List<Entry> self = new ArrayList<>();
        self.add(whole("difficulty"));
        self.add(whole("sight"));
        self.add(whole("assist"));
        self.add(whole("fatigue"));
        self.add(whole("sleepless"));
        self.add(whole("hypothermia", MedicineKind.HEAT_PACK));
        self.add(whole("heat_stress", MedicineKind.COOLING_CLOTH));
        self.add(whole("tags"));
        out.add(new Section("yourself", self));

        List<Entry> theatre = new ArrayList<>();
        theatre.add(whole("operations", MedicineKind.SURGERY));
        theatre.add(limb("op_irrigate", ConditionIcon.OPEN_BONE, p -> {
            p.fracture(1);
            p.displaced = true;
            p.openBreak = true;
        }, null));
        // Uses the same head probe as skull; the next line uses the same chest probe as organ, so
        // their medicine lists match those pages.
        theatre.add(head("op_trephine", ConditionIcon.FRACTURE, p -> p.fracture(1)));
        theatre.add(chest("op_organ", ConditionIcon.ORGAN, p -> p.tearOrgan(Organ.HEART, 2)));
        theatre.add(limb("op_excise", ConditionIcon.BURN_DEEP, p -> p.burn(3, 0), null));
        theatre.add(limb("op_debride", ConditionIcon.BLACKED, p -> p.health = 0, null));
        theatre.add(limb("op_osteotomy", ConditionIcon.CROOKED, p -> p.crooked = 1, null));
        out.add(new Section("operating", theatre));

        List<Entry> marks = new ArrayList<>();
        marks.add(limb("scar", ConditionIcon.SCAR, p -> {
            p.scarred(0.4f);
            p.knitted();
        }, null));
        marks.add(whole("ache"));
        // Probes a scar of 0.7 and, unlike the scar page, also lists stretching for the hands.
        marks.add(limb("stiff", ConditionIcon.SCAR, p -> p.scarred(0.7f), AidKind.STRETCH));
        marks.add(free("stretch", AidKind.STRETCH));
        out.add(new Section("marks", marks));

        return out;
    }

    /**
     * The arrow page: an arm with an arrow in it and light bleeding, with pulling listed as the
     * hands' answer.
     */
    private static Entry arrowPage() {
        // Built by hand because the hands answer is pull, while the medicines still come from a
        // left-arm probe with one arrow and a light bleed.
        return new Entry("arrow", ConditionIcon.ARROW,
                answers(BodyPart.LEFT_ARM, p -> {
                    p.arrows = 1;
                    p.startBleeding(1, 0);
                }),
                List.of(AidKind.PULL.title()));
    }

    /** The bullet page, shaped the same way with a lodged round instead of an arrow. */
    private static Entry bulletPage() {
        // The round type lodged here is the same string the bullet practice is given.
        return new Entry("bullet", ConditionIcon.BULLET,
                answers(BodyPart.LEFT_ARM, p -> {
                    p.setBullets(1, "tacz:762x39");
                    p.startBleeding(1, 0);
                }),
                List.of(AidKind.PULL.title()));
    }

    /** A page for a condition shown on a limb. */
    private static Entry limb(String id, ConditionIcon icon, java.util.function.Consumer<PartState> spoil,
                              @Nullable AidKind hands) {
        // Always probes the left arm, whatever the condition; a null hands aid gives an empty
        // hands list.
        return new Entry(id, icon, answers(BodyPart.LEFT_ARM, spoil),
                hands == null ? List.of() : List.of(hands.title()));
    }

    /** A page for a condition of the head. */
    private static Entry head(String id, ConditionIcon icon, java.util.function.Consumer<PartState> spoil) {
        return new Entry(id, icon, answers(BodyPart.HEAD, spoil), List.of());
    }

    /** A page for a condition of the chest. */
    private static Entry chest(String id, ConditionIcon icon, java.util.function.Consumer<PartState> spoil) {
        return new Entry(id, icon, answers(BodyPart.THORAX, spoil), List.of());
    }

    /** A page for something that belongs to the whole rather than to any one part of it. */
    private static Entry whole(String id, MedicineKind... things) {
        // Medicine titles in the order given; with no arguments the page has neither answers nor
        // hands, so the detail shows the nothing line.
        List<Component> answers = new ArrayList<>(things.length);
        for (MedicineKind kind : things) {
            answers.add(kind.title());
        }
        return new Entry(id, null, answers, List.of());
    }

    /**
     * A page for something the hands do rather than any medicine.
     */
    private static Entry free(String id, AidKind... aids) {
        // Hands only: answers stay empty, so the detail shows the hands list and no nothing line.
        List<Component> hands = new ArrayList<>(aids.length);
        for (AidKind aid : aids) {
            hands.add(aid.title());
        }
        return new Entry(id, null, List.of(), hands);
    }

    /**
     * The medicines that can treat the given part once it has been put into the condition.
     */
    private static List<Component> answers(BodyPart part, java.util.function.Consumer<PartState> spoil) {
        // Starts from a full, undamaged part and lets the lambda put it into the condition before
        // any kind is tested.
        PartState probe = PartState.full(part);
        spoil.accept(probe);

        List<Component> out = new ArrayList<>(3);
        // Tests every kind in VALUES order, so the listed medicines follow that order; the
        // capacity of 3 is only an initial size.
        for (MedicineKind kind : MedicineKind.VALUES) {
            if (kind.canTreat(part, probe)) {
                out.add(kind.title());
            }
        }
        return out;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Paper.sync();
        renderBackground(g, mouseX, mouseY, partialTick);
        super.render(g, mouseX, mouseY, partialTick);

        Paper.sheet(g, left, top, PANEL_WIDTH, PANEL_HEIGHT);

        int ink = Paper.INK;
        g.drawString(font, title, left + MARGIN, top + 9, ink, false);
        Paper.heavyRule(g, left + MARGIN, top + HEADER - 6, PANEL_WIDTH - MARGIN * 2);

        int listLeft = left + MARGIN;
        int listTop = top + HEADER;
        // Lines are rebuilt each frame from the open section, so folding needs no cached list.
        int visible = visibleRows();
        List<Line> lines = lines();
        // Keeps the last screenful of lines filled; with 20 lines and 14 visible rows, scroll
        // stays within 0..6, and with fewer lines than rows it is pinned to 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, lines.size() - visible)));

        for (int row = 0; row < visible; row++) {
            int index = scroll + row;
            // Stops early when the list is shorter than the view.
            if (index >= lines.size()) break;
            Line line = lines.get(index);
            int y = listTop + row * ROW_HEIGHT;

            // Hover covers the list column only, one row tall, the same band the click handler
            // accepts.
            boolean hover = mouseX >= listLeft && mouseX < listLeft + LIST_WIDTH
                    && mouseY >= y && mouseY < y + ROW_HEIGHT;

            // Section header: a minus marks the opened section and a plus the folded ones; headers
            // are never selected.
            if (line.section() != null) {
                boolean opened = sections.indexOf(line.section()) == open;
                if (hover) Paper.highlight(g, listLeft - 2, y - 1, LIST_WIDTH + 2, ROW_HEIGHT - 1);
                g.drawString(font, Component.literal(opened ? "- " : "+ ")
                                .append(Component.translatable("triage.guide.section." + line.section().id())),
                        listLeft, y + 1, ink, false);
                continue;
            }

            Entry entry = line.entry();
            // Line.index is the entry's position in entries, so it compares directly with
            // selected.
            boolean active = line.index() == selected;
            if (active || hover) {
                Paper.highlight(g, listLeft - 2, y - 1, LIST_WIDTH + 2, ROW_HEIGHT - 1);
            }
            if (entry.icon() != null) {
                entry.icon().draw(g, listLeft + 6, y + 1);
            }
            // Names are clipped to LIST_WIDTH - 19 = 97 pixels after the icon column; the chosen
            // entry is drawn in full ink, the others in soft ink.
            g.drawString(font, clipped(Component.translatable("triage.guide." + entry.id()), LIST_WIDTH - 19),
                    listLeft + 17, y + 1, active ? ink : Paper.INK_SOFT, false);
        }

        // The ellipsis under the last row appears only while more lines lie below the view.
        if (scroll + visible < lines.size()) {
            g.drawString(font, Component.literal("..."), listLeft + 4, listTop + visible * ROW_HEIGHT - 2,
                    Paper.INK_SOFT, false);
        }

        // The detail pane starts 6 pixels right of the list, with a one-pixel divider 4 pixels to
        // its left; its wrap width is 340 - 116 - 16 - 6 = 202 pixels.
        int paneLeft = listLeft + LIST_WIDTH + 6;
        int paneTop = top + HEADER;
        g.fill(paneLeft - 4, top + HEADER, paneLeft - 3, top + PANEL_HEIGHT - MARGIN, Paper.INK_FAINT);
        // selected always indexes entries, since it is set only from a Line.index.
        detail(g, entries.get(selected), paneLeft, paneTop, PANEL_WIDTH - LIST_WIDTH - MARGIN * 2 - 6);
    }

    /** One laid-out row of the detail, kept so the page can be cut to it before a word is drawn. */
    private record Row(@Nullable FormattedCharSequence text, int indent, int colour, int after) {}

    /**
     * Draws the chosen condition, paged so the scroll wheel can move through rows that do not fit.
     */
    private void detail(GuiGraphics g, Entry entry, int x, int y, int wrap) {
        // Every row is laid out first, so the last page can be found before anything is drawn.
        List<Row> rows = new ArrayList<>();

        Component name = Component.translatable("triage.guide." + entry.id());
        // The title row carries 4 extra pixels after it; on page 0 the drawing loop adds 4 more
        // for the heading gap.
        rows.add(new Row(name.getVisualOrderText(), 0, Paper.INK, 4));

        // Body text wraps to the pane width, one row per wrapped line.
        for (FormattedCharSequence line : font.split(Component.translatable("triage.guide." + entry.id() + ".body"), wrap)) {
            rows.add(new Row(line, 0, Paper.INK_SOFT, 0));
        }

        // The hands list is drawn in green and indented 4 pixels, then followed by a spacer row
        // whose text is null.
        if (!entry.free().isEmpty()) {
            rows.add(new Row(Component.translatable("triage.guide.hands").getVisualOrderText(), 0, Paper.INK, 1));
            for (Component hands : entry.free()) {
                rows.add(new Row(Component.literal("- ").append(hands).getVisualOrderText(), 4, Paper.GREEN, 0));
            }
            rows.add(new Row(null, 0, 0, 0));
        }

        // The nothing line appears only when an entry has neither medicines nor hand aids;
        // medicines are listed in blue.
        if (entry.answers().isEmpty()) {
            if (entry.free().isEmpty()) {
                rows.add(new Row(Component.translatable("triage.guide.nothing").getVisualOrderText(), 0, Paper.INK_SOFT, 0));
            }
        } else {
            rows.add(new Row(Component.translatable("triage.guide.answers").getVisualOrderText(), 0, Paper.INK, 1));
            for (Component answer : entry.answers()) {
                rows.add(new Row(Component.literal("- ").append(answer).getVisualOrderText(), 4, Paper.BLUE, 0));
            }
        }

        // Rows fit between the top of the pane and a little above the panel's lower margin.
        int foot = top + PANEL_HEIGHT - MARGIN - 4;
        int tall = foot - y;

        // Each row is 10 pixels plus its after value; with y at top + 24, tall is 178, so fits is
        // 17 rows.
        int rowHeight = 10;
        int fits = Math.max(1, tall / rowHeight);
        // The first row of the last page: the latest start from which the pixel-bounded loop
        // below still reaches the final row.
        int last = rows.size() - 1;
        // Walks back from the final row until the next step would reach fits * rowHeight. With 25
        // rows that have no extra gap, every step is 10 and the loop stops at span 160 with last
        // at 8, so the last page shows rows 8 to 24, 17 in all.
        int span = 0;
        while (last > 0) {
            // The gap above row last is rowHeight plus the previous row's after, plus 4 when that
            // previous row is the title, mirroring the heading gap added when page 0 is drawn.
            int step = rowHeight + rows.get(last - 1).after() + (last - 1 == 0 ? 4 : 0);
            if (span + step >= fits * rowHeight) break;
            span += step;
            last--;
        }
        // Stored for mouseScrolled, which clamps page against it between frames.
        lastPage = last;
        // Clamps the page after the rows are rebuilt. If everything fits, last is zero and the
        // page pins to 0.
        page = Math.max(0, Math.min(page, last));

        // The rule under the title, 10 pixels below the pane's top, belongs to the first page
        // only.
        int at = y;
        if (page == 0) {
            Paper.rule(g, x, y + 10, wrap);
        }

        int drawn = page;
        // Draws until the next row would start at or past y + fits * rowHeight, so large gaps can
        // end a page with fewer rows.
        while (drawn < rows.size() && at < y + fits * rowHeight) {
            Row row = rows.get(drawn);
            // A null text is a spacer; it takes vertical room but draws nothing.
            if (row.text() != null) {
                g.drawString(font, row.text(), x + row.indent(), at, row.colour(), false);
            }
            at += rowHeight + row.after();
            if (drawn == 0 && page == 0) {
                at += 4; // the gap the heading wanted before the text under it
            }
            drawn++;
        }

        // The ellipsis marks rows left below this page.
        if (drawn < rows.size()) {
            g.drawString(font, Component.literal("..."), x, y + fits * rowHeight - 2, Paper.INK_SOFT, false);
        }

        // Set each frame from the current entry, so a page without a practice clears the line and
        // mouseClicked ignores the old bounds.
        tryLine = practice(entry.id()) == null ? null : Component.translatable("triage.guide.try");
        if (tryLine != null) {
            // Pinned 9 pixels above the panel's lower margin, however many rows were drawn.
            tryY = top + PANEL_HEIGHT - MARGIN - 9;
            g.drawString(font, tryLine, x, tryY, Paper.GREEN, false);
            tryX = x;
            tryWidth = font.width(tryLine);
        }
    }

    /** The name, shortened to the column rather than spilling across the paper. */
    private FormattedCharSequence clipped(Component name, int width) {
        // Names that fit keep their styling; longer ones are cut down to plain text.
        if (font.width(name) <= width) {
            return name.getVisualOrderText();
        }
        // Leaves room for the ellipsis, since the kept prefix must fit within width minus the
        // width of "...".
        String plain = font.plainSubstrByWidth(name.getString(), width - font.width("..."));
        return Component.literal(plain + "...").getVisualOrderText();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int listLeft = left + MARGIN;
            // Shifts by one pixel because highlights start at y - 1: mouseY at top + 23 gives
            // floor(0 / 13) = 0, and top + 36 gives 1. floor keeps clicks above the list negative,
            // so the row >= 0 test rejects them.
            int row = (int) Math.floor((mouseY - (top + HEADER) + 1) / ROW_HEIGHT);
            List<Line> lines = lines();
            int index = scroll + row;
            // The left edge matches the highlight's listLeft - 2, and the row and index tests
            // reject clicks below the view or past the list's end.
            if (mouseX >= listLeft - 2 && mouseX < listLeft + LIST_WIDTH && row >= 0
                    && row < visibleRows() && index < lines.size()) {
                Line line = lines.get(index);
                if (line.section() != null) {
                    int section = sections.indexOf(line.section());
                    // Clicking the open section folds it to -1; clicking another one opens it and
                    // closes the rest.
                    open = open == section ? -1 : section;
                    // Scroll returns to the top because the number of lines changes.
                    scroll = 0;
                } else {
                    // A newly selected entry shows its first detail page.
                    selected = line.index();
                    page = 0;
                }
                return true;
            }
        }
        // The bounds come from the latest render; vertically the line counts from one pixel above
        // its text to 9 pixels below that point.
        if (button == 0 && tryLine != null && minecraft != null
                && mouseX >= tryX && mouseX < tryX + tryWidth
                && mouseY >= tryY - 1 && mouseY < tryY + 9) {
            Entry entry = entries.get(selected);
            // practice is looked up again rather than stored, so the builder always matches the
            // selected entry.
            PracticeScreen.Builder builder = practice(entry.id());
            if (builder != null) {
                // Passes the guide itself as the first argument, with the entry's translated name
                // as the title.
                minecraft.setScreen(new PracticeScreen(this,
                        Component.translatable("triage.guide." + entry.id()), builder));
                return true;
            }
        }
        // Other buttons, and clicks outside the list and the practice line, go to the superclass.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling that is only horizontal falls through to the superclass.
        if (scrollY == 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        // Right of the list column the wheel turns detail pages; only the sign of scrollY is used,
        // so each notch moves one row whatever its size.
        if (mouseX >= left + MARGIN + LIST_WIDTH) {
            // Positive scrollY lowers page; the result is clamped between 0 and the lastPage from
            // the latest render.
            page = Math.max(0, Math.min(page - (int) Math.signum(scrollY), lastPage));
        } else {
            // Applies the same clamp as render, using a freshly built list.
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(scrollY), Math.max(0, lines().size() - visibleRows())));
        }
        return true;
    }

    private int visibleRows() {
        // (214 - 24 - 8) / 13 gives 14 rows, and never fewer than one.
        return Math.max(1, (PANEL_HEIGHT - HEADER - MARGIN) / ROW_HEIGHT);
    }

    /**
     * The practice that works a condition, or {@code null} if the entry is one only to be read.
     */
    @Nullable
    private static PracticeScreen.Builder practice(String id) {
        // Maps page ids to the practice each one opens; any id not listed returns null, and the
        // detail then shows no practice line.
        return switch (id) {
            case "bleeding" -> PressMinigame::new;
            case "artery" -> (x, y, w, h) -> new PressMinigame(x, y, w, h, true);
            case "arrow" -> ArrowMinigame::new;
            case "bullet" -> (x, y, w, h) -> new ShrapnelMinigame(x, y, w, h, 0, List.of("tacz:762x39"), true);
            case "blast" -> (x, y, w, h) -> new ShrapnelMinigame(x, y, w, h, 3, true);
            // These bone pages practise on the left leg and skull on the head, while the limb
            // pages' medicine probes use the left arm.
            case "crack", "fracture", "splint_worn" -> (x, y, w, h) -> new SplintMinigame(x, y, w, h, BodyPart.LEFT_LEG, true);
            case "skull" -> (x, y, w, h) -> new SplintMinigame(x, y, w, h, BodyPart.HEAD, true);
            case "displaced" -> (x, y, w, h) -> new SplintMinigame(x, y, w, h, BodyPart.LEFT_LEG, true, true, false);
            case "open_bone" -> (x, y, w, h) -> new SplintMinigame(x, y, w, h, BodyPart.LEFT_LEG, true, true, true);
            case "set" -> SetMinigame::new;
            case "op_irrigate" -> IrrigateMinigame::new;
            case "op_trephine" -> (x, y, w, h) -> new TrephineMinigame(x, y, w, h, true);
            case "op_organ" -> OrganMinigame::new;
            case "op_excise" -> ExciseMinigame::new;
            case "op_debride", "operations" -> SurgeryMinigame::new;
            case "op_osteotomy" -> OsteotomyMinigame::new;
            case "dressing" -> WrapMinigame::new;
            case "tourniquet" -> (x, y, w, h) -> WrapMinigame.forTourniquet(x, y, w, h);
            case "infection" -> CleanMinigame::new;
            case "burn" -> (x, y, w, h) -> new SalveMinigame(x, y, w, h, 2);
            case "touch" -> (x, y, w, h) -> new TouchMinigame(x, y, w, h, 3);
            case "blacked" -> SurgeryMinigame::new;
            case "graft" -> GraftMinigame::new;
            case "missing" -> SawMinigame::new;
            case "prosthetic", "wear" -> (x, y, w, h) -> new FitMinigame(x, y, w, h, true);
            case "pneumo" -> NeedleMinigame::new;
            case "blood_loss" -> LineMinigame::new;
            case "downed" -> AirwayMinigame::new;
            case "arrest" -> CompressionsMinigame::new;
            case "roll" -> RollMinigame::new;
            case "unwrap" -> PeelMinigame::new;
            case "unstrap" -> CutMinigame::new;
            case "pain" -> (x, y, w, h) -> new PillMinigame(x, y, w, h, 3);
            case "parasites" -> WormingMinigame::new;
            case "syringes" -> (x, y, w, h) -> new VeinMinigame(x, y, w, h, 0.0F, 0xFFE08A1C);
            case "anaesthetic" -> MaskMinigame::new;
            case "embolism" -> (x, y, w, h) -> new VeinMinigame(x, y, w, h, 0.0F, 0xFF8ACBD8);
            case "hypothermia" -> WarmingMinigame::new;
            case "heat_stress" -> CoolingMinigame::new;
            case "illness" -> CourseMinigame::new;
            case "listen" -> (x, y, w, h) -> new ListenMinigame(x, y, w, h, false);
            // A fresh BodyHealth is made each time this practice is built, and its pulse is passed
            // in.
            case "pulse" -> (x, y, w, h) -> new PulseMinigame(x, y, w, h, Pulse.of(new BodyHealth()), false);
            case "feel" -> (x, y, w, h) -> new FeelMinigame(x, y, w, h, false);
            case "survey" -> (x, y, w, h) -> new SurveyMinigame(x, y, w, h, false);
            case "temperature", "thermometer" -> ThermometerMinigame::new;
            case "stretch", "stiff" -> StretchMinigame::new;
            default -> null;
        };
    }

    /**
     * Concatenates pages in section order, which matches the running index that lines() computes.
     */
    private static List<Entry> flatten(List<Section> sections) {
        List<Entry> out = new ArrayList<>();
        for (Section section : sections) {
            out.addAll(section.pages());
        }
        return out;
    }

    /** The list as it is drawn, depending on which section is opened. */
    private List<Line> lines() {
        // index counts the pages of all earlier sections, so each entry line gets its position in
        // entries.
        List<Line> out = new ArrayList<>();
        int index = 0;
        for (int s = 0; s < sections.size(); s++) {
            Section section = sections.get(s);
            // Every section contributes a header line with no entry and an index of -1.
            out.add(new Line(section, null, -1));
            if (s == open) {
                for (Entry entry : section.pages()) {
                    // indexOf gives the entry's place inside its section, which is added to the
                    // running total.
                    out.add(new Line(null, entry, index + section.pages().indexOf(entry)));
                }
            }
            index += section.pages().size();
        }
        return out;
    }

    /**
     * A group of pages; id forms the section's translation key.
     */
    private record Section(String id, List<Entry> pages) {}

    /**
     * One guide page: id forms the name and body keys, icon is drawn in the list when present,
     * answers holds medicine titles and free holds hand aids.
     */
    private record Entry(String id, @Nullable ConditionIcon icon, List<Component> answers, List<Component> free) {}

    /**
     * Either a section header or an entry; index is the entry's position in entries, or -1 for a
     * header.
     */
    private record Line(@Nullable Section section, @Nullable Entry entry, int index) {}
}
