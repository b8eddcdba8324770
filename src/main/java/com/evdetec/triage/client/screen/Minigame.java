package com.evdetec.triage.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * One of the procedures you can practise on a bed.
 *
 * <p>Each one is a small interactive scene drawn into an area it is given. It is ticked, receives
 * the mouse, and reports its progress, how well it was done, whether it is complete or failed, and
 * what the player should do next.
 */
public interface Minigame {

	/** Advance one tick. */
	void tick();

	/** Draw the scene into the area the screen assigned it. */
	void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick);

	/** Returns {@code true} if the press was handled. */
	default boolean mouseClicked(double mx, double my, int button) {
		// Default ignores mouse input, for scenes that only react to ticks.
		return false;
	}

	/**
	 * Returns true if the drag was handled.
	 */
	default boolean mouseDragged(double mx, double my, int button) {
		return false;
	}

	/** The screen's form, with the drag distance; hands on to the three-argument form. */
	default boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
		return mouseDragged(mx, my, button);
	}

	default void mouseReleased(double mx, double my, int button) {
	}

	/** 0..1, how far along the procedure is. */
	float progress();

	/** 0..1, how well the work was done beyond finishing it. */
	default float quality() {
		// Scenes with no notion of doing it badly always score full quality.
		return 1.0f;
	}

	/** The procedure is done. */
	boolean complete();

	/** The procedure went wrong and cannot be finished. */
	boolean failed();

	/** What the player should do now. */
	Component instruction();
}
