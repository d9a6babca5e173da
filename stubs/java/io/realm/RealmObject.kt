// Stand-in for Realm's RealmObject (Realm is not served here): base class of the objects the in-memory store holds.
package io.realm

/** Base class of stored model classes; their non-static fields are the stored values. */
abstract class RealmObject
