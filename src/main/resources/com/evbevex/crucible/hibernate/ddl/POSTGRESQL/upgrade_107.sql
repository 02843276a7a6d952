-- Version 107 to 108: the hash of source, revision and path, filled by AddRevPathHashTask
ALTER TABLE cru_revision ADD COLUMN cru_source_rev_path_hash VARCHAR(64);
