/*
 * Stand-in for the third-party RiverLayout, which no package registry serves: a small layout
 * that places components in rows like text. Each component's string constraints may hold
 *   br      start a new row with this component
 *   tab     move to the next tab stop; the stops line up across all rows
 *   hfill   share the spare width of the row, or give up width when the row is too wide
 *   vfill   let the row share the spare height of the container, or give it up likewise
 *   left, right, center   align the row when nothing in it fills the width
 */
package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiverLayout implements LayoutManager2 {
	private static final int GAP = 5;
	private final Map<Component, List<String>> constraints = new HashMap<Component, List<String>>();

	public void addLayoutComponent(Component comp, Object cons) {
		constraints.put(comp, Arrays.asList(String.valueOf(cons == null ? "" : cons).trim().split("\\s+")));
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private boolean has(Component comp, String word) {
		List<String> words = constraints.get(comp);
		return words != null && words.contains(word);
	}

	/** Rows of cells of the visible components; a cell starts at a tab stop. */
	private List<List<List<Component>>> rows(Container parent) {
		List<List<List<Component>>> rows = new ArrayList<List<List<Component>>>();
		for (Component comp : parent.getComponents()) {
			if (!comp.isVisible())
				continue;
			if (rows.isEmpty() || has(comp, "br"))
				rows.add(new ArrayList<List<Component>>());
			List<List<Component>> row = rows.get(rows.size() - 1);
			if (row.isEmpty() || has(comp, "tab"))
				row.add(new ArrayList<Component>());
			row.get(row.size() - 1).add(comp);
		}
		return rows;
	}

	private static int width(List<Component> cell) {
		int width = 0;
		for (Component comp : cell)
			width += comp.getPreferredSize().width + GAP;
		return width;
	}

	/** Left edge of each tab stop, from the widest cell before it in any row. */
	private int[] tabStops(List<List<List<Component>>> rows) {
		int count = 0;
		for (List<List<Component>> row : rows)
			count = Math.max(count, row.size());
		int[] stops = new int[count];
		for (int i = 1; i < count; ++i) {
			int widest = 0;
			for (List<List<Component>> row : rows)
				if (row.size() > i)
					widest = Math.max(widest, width(row.get(i - 1)));
			stops[i] = stops[i - 1] + widest;
		}
		return stops;
	}

	private static int height(List<List<Component>> row) {
		int height = 0;
		for (List<Component> cell : row)
			for (Component comp : cell)
				height = Math.max(height, comp.getPreferredSize().height);
		return height;
	}

	public Dimension preferredLayoutSize(Container parent) {
		List<List<List<Component>>> rows = rows(parent);
		return preferredSize(parent, rows, tabStops(rows));
	}

	private Dimension preferredSize(Container parent, List<List<List<Component>>> rows, int[] stops) {
		int width = 0, height = 0;
		for (List<List<Component>> row : rows) {
			width = Math.max(width, stops[row.size() - 1] + width(row.get(row.size() - 1)));
			height += height(row) + GAP;
		}
		Insets insets = parent.getInsets();
		return new Dimension(width + GAP + insets.left + insets.right, height + GAP + insets.top + insets.bottom);
	}

	/** No minimum, so a panel in a smaller window shrinks its filling components to fit. */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		List<List<List<Component>>> rows = rows(parent);
		int[] stops = tabStops(rows);
		Insets insets = parent.getInsets();
		Dimension preferred = preferredSize(parent, rows, stops);
		int spareHeight = parent.getHeight() - preferred.height, fillRows = 0;
		for (List<List<Component>> row : rows)
			if (count(row, "vfill") > 0)
				++fillRows;
		int y = insets.top + GAP;
		for (List<List<Component>> row : rows) {
			int height = height(row);
			if (count(row, "vfill") > 0)
				height = Math.max(height + spareHeight / fillRows, minimumHeight(row));
			List<Component> last = row.get(row.size() - 1);
			int spareWidth = parent.getWidth() - insets.left - insets.right - GAP - stops[row.size() - 1] - width(last);
			int fills = count(row, "hfill"), shift = 0;
			if (fills == 0 && spareWidth > 0 && count(row, "right") > 0)
				shift = spareWidth;
			else if (fills == 0 && spareWidth > 0 && count(row, "center") > 0)
				shift = spareWidth / 2;
			for (int c = 0; c < row.size(); ++c) {
				int x = insets.left + GAP + stops[c] + shift;
				for (Component comp : row.get(c)) {
					Dimension size = comp.getPreferredSize();
					int width = size.width;
					if (has(comp, "hfill"))
						width = Math.max(width + spareWidth / fills, comp.getMinimumSize().width);
					comp.setBounds(x, y, width, has(comp, "vfill") ? height : size.height);
					x += width + GAP;
				}
			}
			y += height + GAP;
		}
	}

	private int minimumHeight(List<List<Component>> row) {
		int height = 0;
		for (List<Component> cell : row)
			for (Component comp : cell)
				height = Math.max(height, has(comp, "vfill") ? comp.getMinimumSize().height : comp.getPreferredSize().height);
		return height;
	}

	private int count(List<List<Component>> row, String word) {
		int count = 0;
		for (List<Component> cell : row)
			for (Component comp : cell)
				if (has(comp, word))
					++count;
		return count;
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
