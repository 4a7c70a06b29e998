/*
 * Makes Label another name for labels.TypeLabel.
 */
package app.contacts.labels

typealias Label = labels.TypeLabel
