/*
 * Declares no fields or methods, so it carries no state.
 */
package com.privavio.list.widget;

class EmptyMarker {
}
