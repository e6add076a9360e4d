package com.ralvatia.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import android.widget.ListView;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;

public class MainListTest extends AppTestBase {

	@Test
	public void launcherStartShowsScriptsBinaryFirstThenNewest() throws Exception {
		File old = writeScript("old.lua", "-- 脚本名称: 旧脚本\n");
		old.setLastModified(1000000L);
		writeScript("new.lua", "-- 脚本名称: 新脚本\n-- 脚本描述: 描述\n").setLastModified(2000000L);
		writeScript("packed.bin", "\u0001\u0002").setLastModified(500000L);

		MainActivity activity = launch().get();

		ListView list = (ListView) activity.findViewById(R.id.script_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("packed.bin", ((RalvaTia) list.getAdapter().getItem(0)).getName());
		assertEquals("新脚本", ((RalvaTia) list.getAdapter().getItem(1)).getName());
		assertEquals("描述", ((RalvaTia) list.getAdapter().getItem(1)).getDesc());
		assertEquals("旧脚本", ((RalvaTia) list.getAdapter().getItem(2)).getName());
	}

	@Test
	public void scriptsOfOneTypeAndTimeCompareEqual() throws Exception {
		writeScript("a.lua", "").setLastModified(3000000L);
		writeScript("b.lua", "").setLastModified(3000000L);
		MainActivity activity = launch().get();
		ListView list = (ListView) activity.findViewById(R.id.script_list);
		ScriptComparator order = new ScriptComparator(activity);
		assertEquals(0, order.compare(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
		assertEquals(0, order.compare(list.getAdapter().getItem(1), list.getAdapter().getItem(0)));
	}
}
