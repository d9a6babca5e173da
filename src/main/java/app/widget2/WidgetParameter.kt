package app.widget2

/** What identifies the data one home-screen widget shows (the character, and for some widgets an NPC). */
interface WidgetParameter
