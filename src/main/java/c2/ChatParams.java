/*
 * Font metrics, margin and text width that ChatEntry needs to wrap and paint chat lines.
 */
package c2;

import java.awt.FontMetrics;

/**
 * Chat parameters interface
 */
interface ChatParams
{
  FontMetrics getNameFM();
  FontMetrics getTextFM();
  int getMargin();
  int getTextWidth();
  boolean ready();
}
