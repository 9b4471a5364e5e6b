package com.alratia.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends ScreenTestSupport {

	@Test
	public void startsOnRandomThoughts() throws Exception {
		MainActivity activity = start();
		assertTrue(screen(activity) instanceof ItemTryFragment);
		View page = page(activity);
		assertNotNull(page);
		System.out.println(text(page, R.id.item_detail) + " - " + text(page, R.id.author));
	}
}
