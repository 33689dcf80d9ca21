/*
 * AWT canvas that paints the grid through a GridPaint built in the constructor, calling initGrid
 * before paint on every repaint.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import java.awt.Canvas;
import java.awt.Graphics;

public class GridCanvas  extends Canvas
{
	GridPaint gp=null;
	public GridCanvas(IGrid grid) {
		gp= new GridPaint(grid);
	}
	public void paint(Graphics g) {
		
		if(gp==null) {
			super.paint(g);
		}else {
			gp.initGrid(g);
			gp.paint(g);
		}
		g.setColor(getBackground());
	}
}
