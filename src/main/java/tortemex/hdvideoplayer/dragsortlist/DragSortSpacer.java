/*
 * Empty package-private class with no fields or methods.
 */
package tortemex.hdvideoplayer.dragsortlist;

class DragSortSpacer
{
}
