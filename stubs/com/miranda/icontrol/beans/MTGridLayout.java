/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits its container into equal rows and columns and gives each component the cells of its
 * {@link MTGridLayoutConstraint}.
 */
public class MTGridLayout implements LayoutManager2 {

	private final int rows;
	private final int columns;
	private final Map<Component, MTGridLayoutConstraint> constraints = new HashMap<>();

	public MTGridLayout(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	@Override
	public void addLayoutComponent(Component component, Object constraint) {
		constraints.put(component, (MTGridLayoutConstraint) constraint);
	}

	@Override
	public void addLayoutComponent(String name, Component component) {
	}

	@Override
	public void removeLayoutComponent(Component component) {
		constraints.remove(component);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		double cellWidth = (parent.getWidth() - insets.left - insets.right) / (double) columns;
		double cellHeight = (parent.getHeight() - insets.top - insets.bottom) / (double) rows;
		for (Component component : parent.getComponents()) {
			MTGridLayoutConstraint cells = constraints.get(component);
			if (cells != null) {
				int x = insets.left + (int) Math.round(cells.column * cellWidth);
				int y = insets.top + (int) Math.round(cells.row * cellHeight);
				int width = insets.left + (int) Math.round((cells.column + cells.columnSpan) * cellWidth) - x;
				int height = insets.top + (int) Math.round((cells.row + cells.rowSpan) * cellHeight) - y;
				component.setBounds(x, y, width, height);
			}
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * The size at which every cell is as large as the largest share of a component's size over its cells.
	 */
	private Dimension layoutSize(Container parent, boolean preferred) {
		double cellWidth = 0;
		double cellHeight = 0;
		for (Component component : parent.getComponents()) {
			MTGridLayoutConstraint cells = constraints.get(component);
			if (cells != null) {
				Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
				cellWidth = Math.max(cellWidth, size.width / (double) cells.columnSpan);
				cellHeight = Math.max(cellHeight, size.height / (double) cells.rowSpan);
			}
		}
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + insets.right + (int) Math.ceil(cellWidth * columns),
				insets.top + insets.bottom + (int) Math.ceil(cellHeight * rows));
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
