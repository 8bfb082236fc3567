CREATE TABLE actionhq (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  name VARCHAR,
  intent_spec_name VARCHAR,
  action_type_name VARCHAR,
  tmpl_body VARCHAR,
  tmpl_subject VARCHAR,
  tmpl_to_address VARCHAR,
  show_notification_bar BOOLEAN,
  display_order INTEGER
);
CREATE TABLE actionhq_app (
  action_id INTEGER,
  package_name VARCHAR,
  class_name VARCHAR
);
